/*
 * Shows one list of the nurse's orders filtered by a status string, and turns button presses on an
 * order into actions on the host NurseMainActivity. setStatus, buildView and onCreateContent call
 * loadOrders, which sends the order-list request. A non-empty reply replaces orderList, and
 * showOrders either creates the adapter (first time) or refreshes it. Order actions and the
 * details screen's location go through the activity passed to setActivity, so it must be set
 * before any order is tapped.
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
import com.example.mnurse.net.api.NurseOrderListRequest;
import com.example.mnurse.net.req.nurse.NurseGetOrderListReq;
import com.example.mnurse.net.res.nurse.GetOrderListRes;
import com.example.mnurse.ui.activity.NurseMainActivity;
import com.example.mnurse.ui.activity.OrderDetailsActivity;
import com.example.mnurse.ui.adapter.OrderAdapter;

import java.util.ArrayList;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.base2.BasePage;

public class OrderListPage extends BasePage implements View.OnClickListener{
    private RecyclerView recyclerView;
    private View emptyView;
    private NurseOrderListRequest orderApi;
    /**
     * Receives every order action and supplies the location data for the details screen; it stays
     * null until setActivity is called.
     */
    public NurseMainActivity activity;
    private OrderAdapter adapter;
    /**
     * An empty string means the unfiltered list; OrderTabsPage sets other values through
     * setStatus.
     */
    private String status = "";
    private ArrayList<GetOrderListRes.OrderList> orderList = new ArrayList<>();
    public OrderListPage(Context context) {
        super(context);
    }

    public void buildView() {
        loadOrders();
    }

    @Override
    protected void onCreateContent() {
        inflateLayout(R.layout.pager_nurse_order);
        recyclerView = (RecyclerView) findView(R.id.rc_data);
        emptyView = findView(R.id.rv_nurse_none);
        // Loads with whatever status is set at this point, which is an empty string unless
        // setStatus ran first.
        loadOrders();
    }
    public  void setStatus(String newStatus){
        status = newStatus;
        loadOrders();
    }
    public void setActivity(NurseMainActivity activity){
        this.activity = activity;
    }
    /**
     * Reuses one request object. Before each send it sets the nurse id, status and token from the
     * app's login info, and it replaces the listener each time.
     */
    private void loadOrders() {
        if (orderApi == null) {
            orderApi = new NurseOrderListRequest(this);
        }
        NurseGetOrderListReq req = orderApi.getRequest();
        req.setNurseId(app.getUserInfo().getId());
        req.setStatus(status);
        req.setToken(app.getUserInfo().getToken());
        Log.e("req ",req.toString());
        Log.e(".getNurseInfo",app.getUserInfo().toString());
        orderApi.setListener(new NurseOrderListRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                GetOrderListRes res = (GetOrderListRes) result;
                if (res.getCode() == 0) {
                    ArrayList<GetOrderListRes.OrderList> obj = res.getObj();
                    // A null list leaves the views and data untouched. An empty list shows the
                    // empty view but keeps the old orderList contents in memory.
                    if (obj != null) {
                        if (obj.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // orderList is cleared and refilled in place, keeping the same list
                            // object the adapter was built with on the first showOrders.
                            orderList.clear();
                            orderList.addAll(obj);
                            showOrders();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil2.show(res.getMsg());
                }
            }
            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtil2.show(error);
            }
        });
        orderApi.doRequest();
        showLoading();
    }
    /**
     * The first call sets the layout manager and builds the adapter with its click listener; later
     * calls only notify the adapter that orderList changed.
     */
    private void showOrders() {
        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new OrderAdapter(orderList, context.getResources(),context);
            adapter.setListener(new OrderAdapter.OnOrderClickListener() {
                @Override
                public void onRefuseClick(int groupPosition, int childPosition) {
                    // Items are grouped: groupPosition picks the OrderList and childPosition the
                    // entry in its detail list.
                    GetOrderListRes.OrderList.SunOrderList listItem = orderList.get(groupPosition).getHomeOrderDetailVoList().get(childPosition);
                    int status = listItem.getStatus();
                    String orderId = listItem.getId();
                    activity.showAlarmPopup(orderId);
                }
                @Override
                public void onItemClick(int groupPosition, int childPosition) {
                    ToOrderDetails(orderList.get(groupPosition).getHomeOrderDetailVoList().get(childPosition));

                }
                @Override
                public void onStartClick(int groupPosition, int childPosition) {
                    GetOrderListRes.OrderList.SunOrderList listItem = orderList.get(groupPosition).getHomeOrderDetailVoList().get(childPosition);
                    int status = listItem.getStatus();
                    // Status picks the confirmation prompt: 2 asks to confirm departing now, 10 to
                    // end the service, 11 to start it and 13 to accept the dispatched order. Any
                    // other status leaves the message empty.
                    String content = "";
                    if (status == 2) {
                        content = "是否确认现在出发？";
                    } else if (status == 10) {
                        content = "是否确认结束服务？";
                    } else if (status == 11) {
                        content = "是否确认开始服务？";
                    } else if (status == 13) {
                        content = "是否确认接受此派单？";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(content);
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The item is looked up again when 是 (yes) is pressed, so if the list
                            // reloads in between, the positions refer to the current orderList.
                            GetOrderListRes.OrderList.SunOrderList listItem = orderList.get(groupPosition).getHomeOrderDetailVoList().get(childPosition);
                            int status = listItem.getStatus();
                            String orderId = listItem.getId();
                            if (status == 2) {
                                activity.sendDepart(orderId);
                            } else if (status == 10) {
                                activity.openEndService(orderId);
                            } else if (status == 11) {
                                activity.startService(orderId);
                            } else if (status == 13) {
                                // For status 13, yes calls acceptOrRefuse with an empty second
                                // argument and "1". For a status outside 2, 10, 11 and 13, yes
                                // does nothing.
                                activity.acceptOrRefuse(orderId, "", "1");
                            }
                        }
                    });
                    // A null listener for 否 (no) just closes the dialog.
                    builder.setNegativeButton("否", null);
                    builder.show();
                }
            });

            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
    private void ToOrderDetails(GetOrderListRes.OrderList.SunOrderList data) {
        // Passes the activity's location coords and its geocoded address, as the last two arguments.
        ActivityNavigator.start(OrderDetailsActivity.class, data,  this.activity.getLocationCoords(), this.activity.getAddress());
    }
    @Override
    public void onClick(View view) {
         int id = view.getId();

    }

    @Override
    public void onDetach() {

    }
}
