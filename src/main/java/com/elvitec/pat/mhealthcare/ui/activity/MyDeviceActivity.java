/*
 * Lists device groups and their devices for the current user and lets the user bind or unbind one.
 * The "arg0" mode decides the behaviour: in mode "1" the list request is switched by
 * loadSpecifications(), and a successful bind posts a DeviceBean event and finishes the screen; in
 * other modes the list reloads in place after a change. The default screen's option() opens a
 * second instance in mode "1", and onBack() reloads any registered instance when that event
 * arrives. Choosing a group refills deviceDetails; choosing a device leads either to an unbind
 * confirmation or to an input popup whose result reaches submitBinding() through onPopupBack().
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.service.DeviceBindRequest;
import com.elvitec.pat.mhealthcare.net.service.DeviceDetailRequest;
import com.elvitec.pat.mhealthcare.net.req.MyDeviceReq;
import com.elvitec.pat.mhealthcare.net.res.MyDeviceRes;
import com.elvitec.pat.mhealthcare.ui.adapter.DeviceBrandAdapter;
import com.elvitec.pat.mhealthcare.ui.adapter.DeviceTypeAdapter;
import com.elvitec.pat.mhealthcare.ui.bean.DeviceBean;
import com.elvitec.pat.mhealthcare.ui.popup.LocationPopup;

import java.util.ArrayList;

import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyDeviceActivity extends BaseActivity {

    private DeviceTypeAdapter titleAdapter;
    private DeviceBrandAdapter detailAdapter;
    private RecyclerView titleRecycler, detailRecycler;
    private DeviceDetailRequest deviceListRequest;
    /**
     * Both adapters are built on these same list instances, so loads change them in place with
     * clear()/addAll() and then notify; the lists are never replaced.
     */
    public ArrayList<MyDeviceRes.MyDeviceDetails1> deviceGroups = new ArrayList<>();
    public ArrayList<MyDeviceRes.MyDeviceDetails2> deviceDetails = new ArrayList<>();
    private LocationPopup locationPopup;
    private DeviceBindRequest bindRequest;
    /**
     * Set when a device is tapped, and read later by submitBinding(), which runs after the dialog
     * or popup returns.
     */
    private MyDeviceRes.MyDeviceDetails3 selectedDevice;
    private String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device);
        setBarBack();
        setBarColor();
        mode=getStringExtra("arg0");

        if (TextUtils.equals(mode,"1")){
            setBarTvText(1, "设备列表");
            setBarTvText(2,"");
        }else{
            setBarTvText(1, "我的设备");
            setBarTvText(2, "绑定设备");
        }
        titleRecycler = findViewById(R.id.rc_title);
        detailRecycler = findViewById(R.id.rc_details);
        detailRecycler.setLayoutManager(new LinearLayoutManager(this));
        titleRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Registered here and unregistered in onDestroy(), so onBack() can receive events for the
        // whole life of the screen.
        EventBus.getDefault().register(this);

        loadDevices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The request object is reused across calls, but its listener is replaced on each call. The
     * loading dialog is shown before sending, and both callbacks dismiss it.
     */
    private void loadDevices() {
        if (deviceListRequest == null) {
            deviceListRequest = new DeviceDetailRequest(this);
        }
        // The doc id is refreshed on every call from the current user.
        deviceListRequest.getRequest().docId = application.getUserDoc().id;

        if (TextUtils.equals(mode,"1")){
        deviceListRequest.loadSpecifications();
        }

        deviceListRequest.setListener(new DeviceDetailRequest.DeviceDetailListener() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                MyDeviceRes res = (MyDeviceRes) obj;
                if (res.getCode() == 0) {
                    ArrayList<MyDeviceRes.MyDeviceDetails1> loadedGroups = res.getList();
                    // An empty or null list clears the displayed groups and details.
                    if (loadedGroups != null && loadedGroups.size() > 0) {
                        deviceGroups.clear();
                        deviceGroups.addAll(loadedGroups);
                        // Adapters are created on the first non-empty result; later loads only
                        // notify them, because they already hold the shared lists.
                        if (titleAdapter == null) {
                            titleAdapter = new DeviceTypeAdapter(deviceGroups, getResources(), MyDeviceActivity.this);
                            titleAdapter.setListener(new DeviceTypeAdapter.OnTypeSelectedListener() {
                                @Override
                                public void onTypeSelected(int position) {
                                    // The position indexes deviceGroups; the whole group list is
                                    // redrawn, then the details are refilled from the chosen
                                    // group.
                                    MyDeviceRes.MyDeviceDetails1 selectedGroup = deviceGroups.get(position);
                                    titleAdapter.notifyDataSetChanged();
                                    ArrayList<MyDeviceRes.MyDeviceDetails2> groupDetails = selectedGroup.getDetailList();
                                    deviceDetails.clear();
                                    // A null detail list for a group leaves the details empty.
                                    if (groupDetails != null) {
                                        deviceDetails.addAll(groupDetails);
                                    }
                                    // detailAdapter is non-null here, because the first load
                                    // creates it in the same callback before any group can be
                                    // tapped.
                                    detailAdapter.notifyDataSetChanged();
                                }
                            });
                            titleRecycler.setAdapter(titleAdapter);
                        } else {
                            titleAdapter.notifyDataSetChanged();
                        }

                        // Each load resets the details to the first group. For example, groups [A,
                        // B] show A's devices even if B was chosen before; index 0 is valid
                        // because the list is non-empty in this branch.
                        ArrayList<MyDeviceRes.MyDeviceDetails2> groupDetails = deviceGroups.get(0).getDetailList();
                        deviceDetails.clear();
                        if (groupDetails != null) {
                            deviceDetails.addAll(groupDetails);
                        }
                            if (detailAdapter == null) {
                                detailAdapter = new DeviceBrandAdapter(deviceDetails, getResources(), MyDeviceActivity.this);
                                detailAdapter.setVisible(false);
                                detailAdapter.setListener(new DeviceBrandAdapter.OnBrandDeviceClickListener() {
                                    @Override
                                    public void onDeviceSelected(int index, MyDeviceRes.MyDeviceDetails3 deviceDetails) {
                                        // Stored before handling, because submitBinding() reads
                                        // selectedDevice, not this parameter.
                                        selectedDevice = deviceDetails;
                                        handleDeviceSelect(deviceDetails);
                                    }
                                });
                                detailRecycler.setAdapter(detailAdapter);
                            } else {
                                detailAdapter.notifyDataSetChanged();
                            }
                    } else {
                        deviceGroups.clear();
                        deviceDetails.clear();
                        if (titleAdapter != null) {
                            titleAdapter.notifyDataSetChanged();
                        }
                        if (detailAdapter != null) {
                            detailAdapter.notifyDataSetChanged();
                        }
                        // The empty-result message differs between the mode "1" list and the
                        // default list.
                        if (TextUtils.equals(mode,"1")){
                            ToastUtil2.showToast("暂无可绑定设备");
                        }else{
                            ToastUtil2.showToast("暂无绑定设备，请绑定");
                        }


                    }
                } else {
                    // A non-zero code only shows the server message and leaves the displayed lists
                    // unchanged.
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                dialogDismiss();
                ToastUtil2.showToast(msg);
            }
        });
        dialogShow();
        deviceListRequest.doRequest();
    }

    //处理设备的选中事件
    private void handleDeviceSelect(MyDeviceRes.MyDeviceDetails3 deviceDetails) {
        // A bound device asks for confirmation, then unbinds with an empty number. An unbound
        // device opens the popup, which asks for the device number.
        if (deviceDetails.bindFlag) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否解绑此设备？");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitBinding("");
                }
            });
            builder.setNegativeButton("否", null);
            builder.show();
        } else {
            //如果需要输入设备的唯一编号则弹出一个输入框
            if (locationPopup == null) {
                locationPopup = new LocationPopup(this);
                // The popup reports its result back to this activity through onPopupBack().
                locationPopup.setOnPopupBackListener(this);
            }
            locationPopup.showLocation(Gravity.CENTER);
        }
    }

    //绑定或者解绑设备
    private void submitBinding(String deviceNumber) {
        // A bind gets a new request, as unbind() below switches the reused one for good.
        if (bindRequest == null || !selectedDevice.bindFlag) {
            bindRequest = new DeviceBindRequest(this);
        }
        MyDeviceReq req = bindRequest.getRequest();
        req.setDocId(application.getUserDoc().id);
        req.setDeviceId(selectedDevice.id);
        // An empty or null number, as sent by the unbind path, falls back to the device's stored
        // imei. A bind uses the number typed into the popup.
        if (TextUtils.isEmpty(deviceNumber))
            req.setImei(selectedDevice.imei);
        else
            req.setImei(deviceNumber);
        Log.e("req .",req.toString());

        // unbind() switches the request before the listener is set and the request is sent.
        if (selectedDevice.bindFlag)//解绑
            bindRequest.unbind();
        bindRequest.setListener(new DeviceBindRequest.DeviceBindListener() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                MyDeviceRes res = (MyDeviceRes) obj;
                if (res.getCode() == 0) {
                    ToastUtil2.showToast(res.getMsg());
                    // In mode "1" the posted DeviceBean makes every registered instance reload
                    // through onBack(), including this one, which is still registered; it then
                    // closes. Other modes reload in place.
                    if (TextUtils.equals("1",mode)){
                        EventBus.getDefault().post(new DeviceBean());
                        finish();
                    }else{
                        loadDevices();
                    }
                } else {
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                dialogDismiss();
                ToastUtil2.showToast(msg);
            }
        });
        bindRequest.doRequest();
        dialogShow();
    }

    @Override
    protected void option() {
        // Opens a new instance of this activity in mode "1", which lists devices that can be
        // bound.
        String[] stra = new String[]{"1"};    //我的设备
        ActivityNavigator.startActivity(MyDeviceActivity.class, stra);   //设备列表
    }


    @Override
    public void onPopupBack(int popupType, int index, Object value) {
        // Only popup type 1246 is taken as the device-number result, and its value is cast to
        // String; every type is still passed to the base class.
        if (popupType == 1246) {
            submitBinding((String) value);
        }
        super.onPopupBack(popupType, index, value);
    }

    /**
     * Runs on the main thread and reloads the list whenever a DeviceBean is posted, such as after
     * a successful bind in mode "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DeviceBean device) {
        loadDevices();
    }

}
