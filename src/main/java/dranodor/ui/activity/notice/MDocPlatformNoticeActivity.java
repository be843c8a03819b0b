/*
 * Lists platform announcements. onCreate sets up a vertical RecyclerView with a clickable
 * NoticeAdapter and calls doRequest, which sends PlatformNoticeTask. OnBack then hands the
 * returned InformationNews list to the adapter and marks the page loaded.
 */
package dranodor.ui.activity.notice;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.ui.activity.BaseActivity;
import dranodor.R;
import dranodor.net.api.notice.PlatformNoticeTask;
import dranodor.net.res.InformationNews;
import dranodor.ui.list.NoticeAdapter;

public class MDocPlatformNoticeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private NoticeAdapter adapter;
    private PlatformNoticeTask request;
    List<InformationNews> newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_notice, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "平台公告");

        recyclerView = findViewById(R.id.rv);
        adapter = new NoticeAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setClickable(true);
        doRequest();
    }

    @Override
    protected void doRequest() {
        // The task is created once and reused, so a retry resends the same request.
        if (request == null) {
            request = new PlatformNoticeTask(this);
        }
        request.doRequest();
    }

    @Override
    public void OnBack(int what, Object object, String message, String tag) {

        switch (what) {
            // Code 300 carries the list. Other codes change nothing here and only reach the base
            // handler.
            case 300:
                newsList = (List<InformationNews>) object;
                adapter.setItems(newsList);
                loadingSucceed();
                break;
        }

        super.OnBack(what, object, message, tag);
    }
}
