/*
 * Shows the withdrawal accounts for the current nurse or doctor. The "arg0" extra picks which: "2"
 * means doctor, anything else means nurse. loadAccountList reuses one NurseAccountListRequest,
 * fills in the id, attaches a listener, sends the request and shows a loading dialog that either
 * callback dismisses. Tapping an account posts its detail on EventBus and closes the screen, which
 * is how NurseCashOutApplicationActivity receives the choice. The transfer button and the top-bar
 * option open AddNurseAccountActivity, and any AccountRefreshEvent received between onCreate and
 * onDestroy reloads the list.
 */
package com.example.mnurse.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.NurseAccountListRequest;
import com.example.mnurse.net.req.nurse.NurseWithdrawApplicationReq;
import com.example.mnurse.net.res.nurse.NurseAccountListRes;
import com.example.mnurse.ui.adapter.NurseAccountAdapter;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NurseAccountListActivity extends BaseActivity {

    /**
     * "2" selects the doctor endpoint and doctor id; any other value, including null, falls to the
     * nurse branch.
     */
    private String userType;

    private RecyclerView recyclerView;
    private View emptyView;
    /**
     * Set from the last successful response; until then it is null, so option() passes the string
     * "null" through the + "" concatenation.
     */
    private String enablePayType;
    /**
     * Replaced on every successful load; the item click callbacks index into whatever list is
     * stored here at click time.
     */
    private ArrayList<NurseAccountListRes.NurseAccountDetail> accountList;
    /**
     * Created once and reused on reloads, so the same request object and its req keep fields set
     * by earlier loads.
     */
    private NurseAccountListRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_account_list);
        setBarColor();
        setBarBack();
        setBarTvText(1, "我的账号");
        setBarTvText(2, "添加账号");
        userType = getStringExtra("arg0");

        initViews();
        // Registration comes before the first load, so refresh events posted while this screen is
        // open reach onBack.
        EventBus.getDefault().register(this);
        loadAccountList();
    }

    private void loadAccountList() {
        if (request == null) {
            request = new NurseAccountListRequest(this);
        }
        NurseWithdrawApplicationReq req = request.getReq();
        // Doctor path switches the request to the doctor account list and sets docId; the nurse
        // path sets only nurseId.
        if (TextUtils.equals("2", userType)) {
            request.useDocAccountList();
            req.setDocId(application.getDocInfo().id);
        } else {
            req.setNurseId(application.getNurseInfo().getId());
        }

        Log.e("req ", req.toString());
        Log.e("req ss", req.service);

        request.setListener(new NurseAccountListRequest.Listener() {
            @Override
            public void onSuccess(Object data) {
                dialogDismiss();
                NurseAccountListRes res = (NurseAccountListRes) data;
                // Code 0 means success; any other code shows the server message and the empty view
                // instead of the list.
                if (res.getCode() == 0) {
                    NurseAccountListRes.NurseAccount obj = res.getObj();
                    enablePayType = obj.getEnablePayType();

                    accountList = obj.getHomeNurseAccountVoList();
                    if (accountList != null && accountList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        // A new adapter is built on each load rather than updating the old one, so
                        // the click listener always sees the latest list.
                        NurseAccountAdapter adapter = new NurseAccountAdapter(accountList, getResources(), NurseAccountListActivity.this);
                        recyclerView.setAdapter(adapter);
                        adapter.setOnAccountClickListener(new NurseAccountAdapter.AccountClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // NurseCashOutApplicationActivity.onBack(NurseAccountDetail)
                                // receives this object and takes its provider, then this screen
                                // finishes.
                                EventBus.getDefault().post(accountList.get(position));
                                finish();
                            }

                            @Override
                            public void onTransferClick(int position) {
                                ActivityNavigator.startActivity(AddNurseAccountActivity.class, accountList.get(position), enablePayType + "", userType);
                            }
                        });
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                } else {
                    ToastUtil2.showToast(res.getMsg());
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                dialogDismiss();
                ToastUtil2.showToast(msg);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        // The request is sent before the dialog shows; both onSuccess and onError call
        // dialogDismiss.
        request.doRequest();
        dialogShow();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);
        // 设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Runs on the main thread so it can change view visibility; AccountRefreshEvent is posted, for
     * example, after a successful withdrawal application.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountRefreshEvent event) {
        loadAccountList();
    }

    @Override
    protected void option() {
        // Bound to the right-hand bar text "添加账号".
        ActivityNavigator.startActivity(AddNurseAccountActivity.class, enablePayType + "", userType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
