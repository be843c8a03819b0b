package brirolin.ui.activity.service;

import android.os.Bundle;
import android.view.View;

import brirolin.net.consult.service.DocIndexTask;
import brirolin.net.res.service.ServiceRes;
import brirolin.ui.activity.ConsultPagerActivity;
import brirolin.ui.consult4.ConsultListPage;

import modulebase.ui.event.ActivityEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 在线客服
 */
public class BriroLinServiceOnlineActivity extends ConsultPagerActivity {

    private DocIndexTask serviceLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "在线客服");
        setBarTvText(2, "");
        openPicStateText.setVisibility(View.GONE);
    }

    @Override
    public void initView() {
        tabTitles = new String[]{"待回答", "进行中", "已结束"};
        consultType = "CONSULT_TYPE_SERVICE";
    }

    @Override
    public void addPages() {
        for (int i = 0; i < tabTitles.length; i++) {
            ConsultListPage listPage = new ConsultListPage(this, i);
            pageList.add(listPage);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        doRequest();
        initPage();
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        if (null == serviceLoader) serviceLoader = new DocIndexTask(this);
        serviceLoader.doRequest();
    }

    @Override
    public void OnBack(int what, Object object, String msg, String tag) {
        super.OnBack(what, object, msg, tag);
        if (what == 300) {
            ServiceRes serviceRes = (ServiceRes) object;
            tabIndicator.setCount(0, serviceRes.waitReplyNoReadNum);
            tabIndicator.setCount(1, serviceRes.haveNoReadNum);
            tabIndicator.setCount(2, serviceRes.endNoReadNum);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        if (!event.toCompareTag(this)) return;
        switch (event.type) {
            case 4:
                initPage();
                break;
        }
    }

    public void initPage() {
        for (int i = 0; i < pageList.size(); i++) {
            ConsultListPage page = (ConsultListPage) pageList.get(i);
            page.buildView();
        }
    }
}
