/*
 * Lists the people the current user has granted data access to, taken from the "others" part of
 * the grant list response, and lets the user revoke a grant after a confirmation dialog. buildView
 * fetches the list through a reused GrantDocListRequest, refills authorizedList, builds
 * UserListAdapter on the first successful response and only notifies it after that. A confirmed
 * revoke sends a GrantStopRequest, and on success posts MyRefreshBean on the EventBus. onBack
 * receives that event on the main thread and calls buildView again, so the list reloads. The page
 * registers with the EventBus in onCreateContent and unregisters in onDetach.
 */
package com.elvitec.pat.mhealthcare.ui.page.authorize;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.authorize.GrantDocListRequest;
import com.elvitec.pat.mhealthcare.net.authorize.GrantStopRequest;
import com.elvitec.pat.mhealthcare.net.req.authorize.SubmitApplicationReq;
import com.elvitec.pat.mhealthcare.ui.activity.authorize.AuthorizeDataQueryActivity;
import com.elvitec.pat.mhealthcare.ui.authorize.adapter.UserListAdapter;
import com.elvitec.pat.mhealthcare.ui.bean.MyRefreshBean;

import java.util.ArrayList;

import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.authorize.SearchAllDataRes;
import modulebase.net.res.authorize.SearchPersonRes;
import modulebase.ui.base2.BasePage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我向别人授权的
 */
public class MineAuthorizedFragment extends BasePage implements View.OnClickListener {

    private int pageIndex = 0;
    private RecyclerView recyclerView;
    private UserListAdapter adapter;
    private GrantDocListRequest request;
    private View emptyView;

    private ArrayList<SearchAllDataRes.AllDataRes2> authorizedList = new ArrayList<>();
    /**
     * Supplies the context for the revoke confirmation dialog, so setActivity has to be called
     * before any row's disassociate action runs.
     */
    private AuthorizeDataQueryActivity activity;
    /**
     * Created on the first confirmed revoke and reused afterwards; its request fields and listener
     * are overwritten on each revoke.
     */
    private GrantStopRequest applyRequest;

    public MineAuthorizedFragment(Context context) {
        super(context);
    }

    /**
     * Any page registered for MyRefreshBean reacts to the event, so a revoke posted from
     * OthersAuthorizedFragment also reloads this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MyRefreshBean mFeedback) {
        buildView();
    }

    @Override
    public void onInitView() {
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.page_mine_authorized);
        recyclerView = (RecyclerView) findView(R.id.rc_data);
        emptyView = findView(R.id.rv_nurse_none);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Registration happens before the first load so that refresh events posted while it runs
        // are not missed; onDetach removes it.
        EventBus.getDefault().register(this);
        buildView();
    }

    private void buildView() {
        // The request is built once and reused; the doctor id and listener are set again on every
        // call, so each refresh uses the current user.
        if (request == null) {
            request = new GrantDocListRequest(this);
        }
        request.getRequest().setDocId(app.getUserDoc().id);
        request.setListener(new GrantDocListRequest.GrantDocListListener() {
            @Override
            public void onSuccess(Object object) {
                hideLoading();
                SearchAllDataRes res = (SearchAllDataRes) object;
                if (res.getCode() == 0) {
                    // When the response has no "others" list, the old rows stay as they were and
                    // only the adapter refresh below runs.
                    ArrayList<SearchAllDataRes.AllDataRes2> temp = res.getObj().usings.others;
                    if (temp != null) {
                        authorizedList.clear();
                        authorizedList.addAll(temp);
                    }
                    // The adapter and its listener are created only on the first successful load;
                    // later loads change authorizedList in place and only notify.
                    if (adapter == null) {
                        adapter = new UserListAdapter(authorizedList, context.getResources(), context);
                        adapter.setListener(new UserListAdapter.OnUserItemClickListener() {

                            @Override
                            public void onCheck(SearchAllDataRes.AllDataRes allDataRes) {

                            }

                            @Override
                            public void onDisassociate(final SearchAllDataRes.AllDataRes allDataRes) {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                                dialog.setMessage("是否解除此类数据关联？解除后此人将不能再查看你的数据");
                                dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int which) {

                                        // Unlike OthersAuthorizedFragment, this path makes no
                                        // switchToGrantCancel call before sending.
                                        if (applyRequest == null)
                                            applyRequest = new GrantStopRequest(MineAuthorizedFragment.this);
                                        SubmitApplicationReq req = applyRequest.getRequest();
                                        req.id = allDataRes.id;
                                        req.deviceTypeId = allDataRes.deviceTypeId;
                                        req.applyUserId = allDataRes.applyUserId;
                                        req.grantUserId = allDataRes.grantUserId;
                                        applyRequest.setListener(new GrantStopRequest.GrantStopListener() {
                                            @Override
                                            public void onSuccess(Object object) {
                                                hideLoading();
                                                SearchPersonRes res = (SearchPersonRes) object;
                                                ToastUtil2.show(res.getMsg());
                                                // On success the list is reloaded through the event
                                                // bus rather than by removing the row locally; the
                                                // server's message is shown either way.
                                                if (res.getCode() == 0) {
                                                    //刷新数据
                                                    EventBus.getDefault().post(new MyRefreshBean());
                                                }
                                            }

                                            @Override
                                            public void onFailure(String message) {
                                                hideLoading();
                                                ToastUtil2.show(message);
                                            }
                                        });
                                        showLoading();
                                        applyRequest.doRequest();
                                    }
                                });
                                // A null listener means "否" only closes the dialog, so no request
                                // is sent.
                                dialog.setNegativeButton("否", null);
                                dialog.show();
                            }
                        });
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.show(res.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                ToastUtil2.show(message);
            }
        });
        // The loading indicator is shown here and hidden in both callbacks of whichever request
        // finishes.
        showLoading();
        request.doRequest();
    }

    public void setActivity(AuthorizeDataQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Without this unregister the bus would keep delivering refresh events to a detached page.
        EventBus.getDefault().unregister(this);
    }
}
