/*
 * Shows a list of orders supplied by a PhysicalListActivity, with paging on scroll and actions on
 * each item. The activity pushes data in through setDetails. When scrolling stops near the end,
 * the page asks the activity for the next page unless the finished flag says there is none. Item
 * buttons open a details screen, ask the activity for a call popup, or confirm and send an
 * end-service request, after which the activity reloads the list. setActivity has to be called
 * before scrolling or tapping, since both paths use the activity.
 */
package com.example.mnurse.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.R;
import com.example.mnurse.net.api.PhysicalEndRequest;
import com.example.mnurse.net.res.nurse.PhysicalEndRes;
import com.example.mnurse.net.res.nurse.PhysicalListRes;
import com.example.mnurse.ui.activity.PhysicalExaminationDetailsActivity;
import com.example.mnurse.ui.activity.PhysicalListActivity;
import com.example.mnurse.ui.activity.PhysicalOrderDetailsActivity;
import com.example.mnurse.ui.adapter.PhysicalListAdapter;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.base2.BasePage;

public class PhysicalListPage extends BasePage implements View.OnClickListener{
    private RecyclerView recyclerView;
    private View emptyView;
    private PhysicalListAdapter adapter;
    private PhysicalListActivity activity;
    /**
     * One list object that is cleared and refilled; setupList hands it to the adapter.
     */
    private ArrayList<PhysicalListRes.ListDetails>details =new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * Set by setDetails; decides whether reaching the end of the list turns loading off or asks
     * for more.
     */
    private boolean finished = false;
    private int index=0;
    private PhysicalEndRequest endApi;
    /**
     * The last item whose contact button was pressed, also handed to the activity's call popup.
     */
    private PhysicalListRes.ListDetails selected;
    public PhysicalListPage(Context context) {
        super(context);
    }

    /**
     * Replaces the whole contents instead of appending, so for paging the caller passes every item
     * to show, not only the new page. newDetails must not be null, since addAll is called on it.
     */
    public void setDetails(ArrayList<PhysicalListRes.ListDetails> newDetails ,boolean finished) {
        this.finished = finished;
        this.details.clear();
        details.addAll(newDetails);
        Log.e("listDetails ",newDetails.toString());
        // Before the pager has built this page the list is only kept; onCreateContent shows it.
        if (recyclerView == null) return;
        if (details.size()>0){
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                // Builds the adapter only if none exists yet.
                setupList(recyclerView);
            }
        }else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }



    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.pager_nurse_orders);
        recyclerView = (RecyclerView) findView(R.id.rc_data);
        emptyView = findView(R.id.rv_nurse_none);
        // The adapter is built here even while details is still empty; the list and empty-view
        // visibility stay as in the layout until setDetails runs.
        setupList(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Acts only when scrolling comes to rest. Reaching the last two items,
                // for example position 8 of 10, asks for the next page unless finished.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Returns RecyclerView.NO_POSITION (-1) when no item is fully visible; with an
                    // empty list the threshold is -2, so a stop then still enters the branch
                    // below.
                    int position = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (position >= details.size() - 2) {
                        if (finished) {
                            // With finished set, the adapter's loading state is turned off and no
                            // request is made.
                            adapter.setLoading(false);
                        } else {
                            adapter.setLoading(true);
                            activity.loadNextPage();
                        }
                    }
                }
            }
        });
    }
    /**
     * Creates a new layout manager and adapter on each call; the scroll listener reads
     * layoutManager, so this must run before any scroll.
     */
    private void setupList(RecyclerView recyclerView) {
        this.layoutManager = new LinearLayoutManager(this.context);
        recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new PhysicalListAdapter(details, this.context.getResources(), this.context);
        this.adapter.setOnItemClickListener(new PhysicalListAdapter.ListClickListener() {
            @Override
            public void onItemClick(int adapterPosition) {
                PhysicalListRes.ListDetails obj = details.get(adapterPosition);
                // The id is turned into a string with + "" and passed as the only argument.
                ActivityNavigator.start(PhysicalOrderDetailsActivity.class, new String[]{obj.getId() + ""});
            }
            @Override
            public void onContactClick(int adapterPosition) {
                selected = details.get(adapterPosition);
                activity.showCallPopup(PhysicalListPage.this.selected);
            }
            @Override
            public void onCheckClick(int adapterPosition) {
                PhysicalListRes.ListDetails obj = details.get(adapterPosition);
                // Passes the order id as a string, followed by the item's id.
                ActivityNavigator.start(PhysicalExaminationDetailsActivity.class, new String[]{obj.getOrderId() + "", obj.getId()});
            }
            @Override
            public void onEndClick(int adapterPosition) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PhysicalListPage.this.activity);
                builder.setMessage("是否确认结束服务？");
                // The position is captured when the dialog opens; endOrder reads details at that
                // position when 确定 (confirm) is pressed.
                final int i = adapterPosition;
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        endOrder(i);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });
        recyclerView.setAdapter(this.adapter);
    }

    /**
     * Reuses one request built with the activity and sets the item's id on it. On code 0 it asks
     * the activity to reload the list; other codes and request errors only show a toast.
     */
    private void endOrder(int position) {
        if (endApi == null) {
            endApi = new PhysicalEndRequest(this.activity);
        }
        endApi.getReq().setId(this.details.get(position).getId());
        this.endApi.setListener(new PhysicalEndRequest.Listener() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                PhysicalEndRes res = (PhysicalEndRes) result;
                if (res.getCode() == 0) {
                    PhysicalListPage.this.activity.loadList();
                } else {
                    ToastUtil2.show(res.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                PhysicalListPage.this.hideLoading();
                ToastUtil2.show(error);
            }
        });
        this.endApi.doRequest();
        showLoading();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDetach() {
    }

    public void setActivity(PhysicalListActivity physicalListActivity) {
        this.activity=physicalListActivity;
    }
}
