/*
 * Lists the signed-in user's past practice certifications and lets them start a new one. The list
 * is fetched on every resume, so it refreshes after the user returns from the submit screen. The
 * response either fills the RecyclerView with a fresh adapter or shows the empty view, and tapping
 * the empty view retries the fetch.
 */
package maccount.ui.activity.profession;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import maccount.R;
import maccount.net.account.profession.ProfessionListLoader;
import maccount.net.res.profession.ProfessionListRes;
import maccount.ui.profession.adapter.ProfessionListAdapter;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;

/**
 * 描述：执业信息列表
 */
public class ProfessionListActivity extends BaseActivity {

    private RecyclerView listView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profession_list);

        setBarBack();
        setBarColor();
        setBarTvText(1,"执业信息认证历史");

        emptyView=findViewById(R.id.tv_none);
        listView = findViewById(R.id.rc_data);
        listView.setLayoutManager(new LinearLayoutManager(this));

        View submit=findViewById(R.id.tv_submit);
        submit.setOnClickListener(this);

        emptyView.setOnClickListener(this);
    }

    @Override
    protected void doRequest() {

    }

    /**
     * Loading here rather than in onCreate means each return to this screen, including after a
     * submit screen finishes, reloads the history.
     */
    @Override
    protected void onResume() {
        loadProfessionList();
        super.onResume();
    }

    private void loadProfessionList() {

        Doc doc=application.getUserDoc();
        // Without a cached user nothing is requested and no dialog is shown.
        if(doc==null){
            return;
        }
        ProfessionListLoader listLoader=new ProfessionListLoader(this);
        listLoader.getReq().docId=doc.id;
        listLoader.setListener(new ProfessionListLoader.ProfessionListListener() {
            @Override
            public void onSuccess(Object result) {

                dialogDismiss();

                ProfessionListRes res= (ProfessionListRes) result;
                // A non-zero code is handled like a failure: the server message is toasted and the
                // empty view replaces the list.
                if(res.code==0){
                    ArrayList<ProfessionListRes.ProfessionListObj> datas=res.list;
                    // A null or empty list shows the empty view; otherwise a new adapter replaces
                    // any earlier one, so repeated loads do not stack rows.
                    if(datas!=null&&datas.size()>0){
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        ProfessionListAdapter listAdapter=new ProfessionListAdapter(datas,getResources(),ProfessionListActivity.this);
                        listView.setAdapter(listAdapter);
                    }else {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                }else {
                    ToastUtil2.showToast(res.msg);
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String error) {
                dialogDismiss();
                ToastUtil2.showToast(error);
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        });
        listLoader.doRequest();

        dialogShow();
    }

    @Override
    protected void onClick(int id) {

        // A tap on the empty view reloads and then still falls through to super.onClick, while the
        // submit tap returns before reaching it.
        if(id==R.id.tv_none){
            loadProfessionList();
        }

        if(id==R.id.tv_submit){
            ActivityNavigator.startActivity(ProfessionSubmitActivity.class);
            return;
        }
        super.onClick(id);
    }
}
