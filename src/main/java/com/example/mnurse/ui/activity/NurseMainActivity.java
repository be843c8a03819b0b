/*
 * Runs the nurse's main screen: a three-page pager that cannot be swiped (home, appointments,
 * mine), switched by bottom tabs, plus the safety-center alarm flow and the order actions the
 * pages call back into. onCreate builds the pages and starts the loads for the profile, gardens,
 * module news, IM config and app update. Results reach the pages through listeners, runOnUiThread
 * blocks, OnBack and EventBus subscribers. Network location runs between onResume and onPause and
 * keeps latitude, longitude, city and address in fields that the alarm, start-service and
 * end-service calls read. Logout, forced-offline and refresh events either rebuild tabs or return
 * to the login screen.
 */
package com.example.mnurse.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.example.mnurse.R;
import com.example.mnurse.event.AlarmEvent;
import com.example.mnurse.event.SimpleEvent;
import com.example.mnurse.net.api.AcceptOrderApi;
import com.example.mnurse.net.api.AlarmSaveRequest;
import com.example.mnurse.net.api.MsgPoliceSaveRequest;
import com.example.mnurse.net.api.NewsPageRequest;
import com.example.mnurse.net.api.NurseGardenRequest;
import com.example.mnurse.net.api.NurseInformationRequest;
import com.example.mnurse.net.api.NurseStudyListRequest;
import com.example.mnurse.net.api.OrderDetailStatusUpdateRequest;
import com.example.mnurse.net.api.OrderNurseStartRequest;
import com.example.mnurse.net.api.PolicePhoneRequest;
import com.example.mnurse.net.req.nurse.AcceptOrRefusedReq;
import com.example.mnurse.net.req.nurse.GetInfoByTypeReq;
import com.example.mnurse.net.req.nurse.MsgAlarmReq;
import com.example.mnurse.net.req.nurse.NurseStartServiceReq;
import com.example.mnurse.net.res.nurse.AlarmNumberRes;
import com.example.mnurse.net.res.nurse.DocNews;
import com.example.mnurse.net.res.nurse.GetNewsByTypeRes;
import com.example.mnurse.net.res.nurse.GetNewsTypeRes;
import com.example.mnurse.net.res.nurse.NurseGetAllGardensRes;
import com.example.mnurse.net.res.nurse.NurseGetGardenRes;
import com.example.mnurse.ui.activity.pdf.PdfActivityShowSign;
import com.example.mnurse.ui.fragment.HomeFragment;
import com.example.mnurse.ui.fragment.MinePage;
import com.example.mnurse.ui.fragment.OrderTabsPage;
import com.example.mnurse.ui.view.AlarmPopup;
import com.example.mnurse.ui.view.SafeCenterPopup;
import com.google.gson.Gson;
import com.library.baseui.util.number.IntParser;
import com.library.baseui.view.page.ViewPagerNotSlide;
import com.retrofits.utils.JsonUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.liteav.login.UserModel;
import com.tencent.qcloud.tim.uikit.PdfEvent;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.VideoTencentEvent;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import modulebase.chatconfig.ChannelIds;
import modulebase.net.api.UrlHelper;
import modulebase.net.service.app.AppUpdateManager;
import modulebase.net.im.ImUserConfigManager;
import modulebase.net.message.sign.PatMessageRequest;
import modulebase.net.push.PushIdRequest;
import modulebase.net.req.message.PatMessageReq;
import modulebase.net.res.im.GetImConfigRes;
import modulebase.net.res.message.PatMessageRes;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.adapter.BasePagerAdapter;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.AccountRefreshEvent;
import modulebase.ui.event.ClientIdEvent;
import modulebase.ui.event.LogoutEvent;
import modulebase.ui.event.PopupEvent;
import modulebase.ui.base2.BasePage;
import modulebase.ui.dialog.HintDialog;
import modulebase.utils.image.ImageTransform;
import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.utils.other.PrefsStore;
import modulebase.utils.other.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 护士登录首页
 */

public class NurseMainActivity extends BaseActivity {
    /**
     * Pager whose indices 0, 1 and 2 are the home, appointment and mine pages, in the order
     * createFragments adds them. The tab methods and the currentItem checks depend on that order.
     */
    private ViewPagerNotSlide viewPager;

    // 未读消息数
    private TextView unreadCountText;
    /**
     * Tab labels and icons. Each show*Tab method recolors all three, so only one tab is drawn in
     * the selected color.
     */
    private TextView firstTabText, secondTabText, thirdTabText;
    private ImageView firstTabIcon, secondTabIcon, thirdTabIcon;
    private SafeCenterPopup locationPopup;//安全中心弹窗
    private AlarmPopup alarmPopup;//报警弹窗

    /**
     * List handed to the pager adapter; the order of its entries fixes the page indices.
     */
    private ArrayList<BasePage> fragments;
    private BasePagerAdapter pagerAdapter;
    private HomeFragment homeFragment;
    private OrderTabsPage inquiryFragment;
    private MinePage mineFragment;
    /**
     * Numbers used by the alarms. messagePhone is sent with both alarm reports, and policePhone is
     * dialed for a phone alarm. Both come from the preference cache or from loadAlarmNumbers.
     */
    private String messagePhone;
    private String policePhone;

    /**
     * Each request object is created on first use and then reused, so every call overwrites the
     * previous request body and listener.
     */
    private AcceptOrderApi acceptRequest;
    private NurseGardenRequest gardenRequest;
    private OrderNurseStartRequest startServiceRequest;
    private OrderDetailStatusUpdateRequest departRequest;
    private PolicePhoneRequest alarmNumberRequest;
    private AlarmSaveRequest policeAlarmRequest;
    private MsgPoliceSaveRequest msgAlarmRequest;
    private NewsPageRequest infoByTypeRequest;
    private PatMessageRequest patMessageRequest;
    private HintDialog logoutDialog;

    /**
     * Last known profile. loadLoginInfo and showHomeTab refresh it, and onClick checks its
     * first-login flag before any tab switch.
     */
    private NurseLoginRes.LoginUserInfo loginUserInfo;

    /**
     * Last fix from the network provider. Both values stay 0.0 until the first location callback,
     * so coordinate strings built before then read 0.0|0.0.
     */
    private double latitude;
    private double longitude;
    /**
     * Filled by the geocoding thread in locationListener. address stays null until a geocode
     * returns an address line, and onClick keeps asking for location while it is empty.
     */
    private String address;
    private String city;
    /**
     * Set from the nurse's garden by loadGardenInfo. moduleId selects the news list in
     * loadModuleInfo, and iconUrl and title are passed with that list to the home page in OnBack.
     */
    private String iconUrl;
    private String title;
    private String moduleId;
    private NurseStudyListRequest allGardensRequest;

    /**
     * Main-thread handler used only for the delayed first switch to the home tab in onResume.
     */
    Handler handler = new Handler();//延时跳转handler
    private ImageView safeCenterIcon;
    private View safeCenterView;


    /**
     * Order matters here. bindViews must run before the pager and the safe-center icon are used,
     * and EventBus registration comes before the loads whose follow-ups post events. A cached
     * phone number skips the server lookup; for each cached value that is empty, loadAlarmNumbers
     * runs once. The update manager then sends its request with type 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_main);
        bindViews();
        setBarColor();
        barViewGone();
        pagerAdapter = new BasePagerAdapter(createFragments());
        viewPager.setAdapter(pagerAdapter);
        String cachedPolicePhone = PrefsStore.get(PrefsStore.POLICE_PHONE);
        if (TextUtils.isEmpty(cachedPolicePhone)) {
            loadAlarmNumbers();
        }else {
            policePhone = cachedPolicePhone;

        }
        String cachedMessagePhone = PrefsStore.get(PrefsStore.MESSAGE_PHONE);
        if (TextUtils.isEmpty(cachedMessagePhone)) {
            loadAlarmNumbers();
        }else {
            messagePhone = cachedMessagePhone;
        }
        EventBus.getDefault().register(this);

    // Glide loads the safe-center drawable through ImageTransform into the floating button icon.
    Glide.with(this)
            .load(R.drawable.icon_safe_center).transform(new ImageTransform(this)).into(safeCenterIcon);
        loadLoginInfo();
        loadGardenInfo();
        loadAllGardens();
        loadImConfig();
        AppUpdateManager.getInstance().attachActivity(this).setType(1).doRequest();

    }

    /**
     * Does nothing without a logged-in user. Otherwise it requests the IM configuration for this
     * user as a NURSE and registers the device for push. The IM result is handled in the case
     * marked imConfig in OnBack.
     */
    private void loadImConfig() {
        NurseLoginRes.LoginUserInfo userInfo = application.getLoginUserInfo();
        if (userInfo != null) {
            ImUserConfigManager imManager = new ImUserConfigManager(this);
            imManager.setUserInfo(userInfo.getId(), "NURSE");
            imManager.doRequest();
            registerPush();
        }
    }

    /**
     * Registers with the push service and also allows vendor channels through enableOtherPush. On
     * success the device token is kept in MainApplication2.userId and a ClientIdEvent is posted,
     * which onBack(ClientIdEvent) turns into an upload of the push identifiers. A failure is only
     * logged.
     */
    private void registerPush() {
        XGPushConfig.enableDebug(this, false);
        XGPushConfig.enableOtherPush(getApplicationContext(), true);
        XGIOperateCallback callback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.e("TPush", "注册成功，设备token为：" + data);
                MainApplication2.userId =data.toString();
                EventBus.getDefault().post(new ClientIdEvent(MainApplication2.userSig));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        };
        XGPushManager.registerPush(this, callback);
    }

    /**
     * Fetches every garden linked to this nurse and passes the list to the home page through
     * runOnUiThread, so the page is updated on the main thread. A non-zero code shows the server
     * message instead. Runs from onCreate and again on every showHomeTab.
     */
    private void loadAllGardens() {
        if (allGardensRequest == null) allGardensRequest = new NurseStudyListRequest(this);
        allGardensRequest.getRequest().setNurseId(application.getLoginUserInfo().getId());
        allGardensRequest.setListener(new NurseStudyListRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                NurseGetAllGardensRes res = (NurseGetAllGardensRes) result;
                if (res != null && res.getCode() == 0) {
                    ArrayList<NurseGetAllGardensRes.GardenDetails> gardens = res.getObj();
                    NurseMainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            homeFragment.setGardens(gardens);
                        }
                    });
                } else {
                    ToastHelper.show(res.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                ToastHelper.show(message);
            }
        });
        allGardensRequest.doRequest();
    }

    /**
     * Looks up the nurse's own garden. Only when the code is 0 and a garden is present are
     * moduleId, iconUrl and title stored; then loadModuleInfo runs on the UI thread, which needs
     * moduleId already set. Errors and empty results are ignored, so no garden news loads.
     */
    private void loadGardenInfo() {
        if (gardenRequest == null) gardenRequest = new NurseGardenRequest(this);
        gardenRequest.getRequest().setNurseId(application.getLoginUserInfo().getId());
        gardenRequest.setListener(new NurseGardenRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                NurseGetGardenRes res = (NurseGetGardenRes) result;
                if (res != null && res.getCode() == 0) {
                    NurseGetAllGardensRes.GardenDetails gardens = res.getObj();
                    if (gardens != null) {
                        moduleId = gardens.getModuleId();
                        iconUrl = gardens.getIconUrl();
                        title = gardens.getTitle();
                        NurseMainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadModuleInfo();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(String message) {
            }
        });
        gardenRequest.doRequest();
    }

    /**
     * Requests the news page of moduleId using pageNum, which is never changed in this class and
     * stays 0. No listener is attached here. The loading dialog opened here is closed in OnBack,
     * whose module-news case passes the list to the home page.
     */
    private void loadModuleInfo() {
        if (infoByTypeRequest == null) infoByTypeRequest = new NewsPageRequest(this);
        GetInfoByTypeReq req = infoByTypeRequest.getReq();
        req.setModuleId(moduleId);
        req.setPageNum(pageNum);
        infoByTypeRequest.doRequest();
        dialogShow();
    }


    //获取电话接口
    private void loadAlarmNumbers() {
        // Fetches the SMS and phone alarm numbers and caches the non-empty ones in PrefsStore, so
        // later launches read them from the cache in onCreate. A non-zero code or an error leaves
        // both the fields and the cache unchanged.
        if (alarmNumberRequest == null) alarmNumberRequest = new PolicePhoneRequest(this);
        alarmNumberRequest.setListener(new PolicePhoneRequest.Listener() {
            @Override
            public void onSuccess(Object result) {
                AlarmNumberRes res = (AlarmNumberRes) result;
                if (res.getCode() == 0) {
                    AlarmNumberRes.AlarmNumber number = res.getObj();
                    String newMessagePhone = number.getMessagePhone();
                    String newPolicePhone = number.getPolicePhone();
                    if (!TextUtils.isEmpty(newMessagePhone) ) {
                        policePhone = newPolicePhone;//报警电话
                        PrefsStore.put(PrefsStore.MESSAGE_PHONE,newMessagePhone);

                    }
                    if ( !TextUtils.isEmpty(newPolicePhone)) {
                        messagePhone = newMessagePhone;//短信报警号码

                        PrefsStore.put(PrefsStore.POLICE_PHONE,newPolicePhone);
                    }
                }

            }

            @Override
            public void onError(String message) {
            }
        });
        alarmNumberRequest.doRequest();
    }


    /**
     * True until the delayed home-tab switch after the first resume has run.
     */
    private boolean firstResume = true;

    @Override
    @SuppressLint("CheckResult")
    protected void onResume() {
        super.onResume();
        // On every resume this asks for location, which starts updates when allowed, and reloads
        // patient messages to keep the home message dot current. On the first resume only, the
        // home tab is shown after 500 ms and the flag is cleared inside that delayed task.
        if (firstResume) {
            //延迟跳转
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHomeTab();
                    //跳转之后把标志位改成false。
                    firstResume = false;
                }
            }, 500);
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            boolean flag = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        requestLocationPermission();
        loadPatMessages();
    }

    /**
     * Stops location updates while the screen is hidden; onResume restarts them through
     * requestLocationPermission.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    //申请定位权限
    private String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE};

    /**
     * On Android 6.0 and above, the two location permissions and phone calling are requested
     * together under code 321, unless both location permissions are already granted. The answer
     * goes to onRequestPermissionsResult, which re-enters startLocationUpdates. Below 6.0
     * permissions are granted at install, so updates start at once.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //当前系统大于等于6.0
            int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
            int coarsePermission = ActivityCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION");
            // The request is made when either location permission is denied, because
            // startLocationUpdates needs both.
            if (permission != PackageManager.PERMISSION_GRANTED || coarsePermission != PackageManager.PERMISSION_GRANTED) {
                //没有权限
                ActivityCompat.requestPermissions(activity,
                        locationPermissions//请求的权限组
                        , 321);//回调的标识，多次申请可以通过此判断是哪次申请的权限
            } else {
                //用户已经授权,直接打开定位.
                startLocationUpdates();
            }
        } else {
            //当前系统小于6.0,直接打开定位
            startLocationUpdates();
        }
    }

    /**
     * Rechecks both location permissions, because it is also reached after a refused request, and
     * shows a toast instead of starting when either is missing. Only the network provider is used.
     */
    private void startLocationUpdates() {
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
        int coarseLoiPermission = ActivityCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION");
        if (permission != PackageManager.PERMISSION_GRANTED || coarseLoiPermission != PackageManager.PERMISSION_GRANTED) {
            ToastHelper.show("请通过位置权限申请,否则报警功能不可用");
            return;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Updates arrive at most every 1000 ms with no minimum distance. If the network provider
        // is off, the nurse is warned that alarms will not work and nothing starts.
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // 网络定位
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
        } else {
            ToastHelper.show("请打开定位权限,否则报警功能不可用");
        }
    }

    /**
     * Writes latitude and longitude on each fix, then resolves them to an address on a new thread,
     * because Geocoder lookups block. Only the first match is used: city is always overwritten
     * from it, while address changes only when the first address line exists. On IOException or no
     * match, the earlier city and address remain.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();//纬度
            longitude = location.getLongitude();//经度
            new Thread() {
                @Override
                public void run() {
                    List<Address> addresses = null;
                    Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                    //根据经纬度查具体地址
                    try {
                        addresses = geocoder.getFromLocation(latitude, longitude, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (addresses != null && addresses.size() > 0) {
                        Address firstAddress = addresses.get(0);
                        if (firstAddress != null) {
                            String country = firstAddress.getCountryName();//得到国家
                            city = firstAddress.getLocality();//得到城市
                            if (firstAddress.getAddressLine(0) != null) {
                                address = firstAddress.getAddressLine(0);//得到具体地址
                            }
                        }
                    }

                }
            }.start();
        }

        // The remaining callbacks are required by the interface and are empty.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * The first grant result decides between the log line and the warning toast. For request 321,
     * startLocationUpdates runs either way and does its own full permission check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //前两个参数一般不需要管，关注第三个参数是授权结果
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //成功
            Log.e("权限log", "授权了");
        } else {
            //失败
            ToastHelper.show("请通过位置权限申请,否则报警功能不可用");
        }
        if (requestCode == 321) {
            //可以拿上面自定义的requestCode标识来重新走一遍刚才的流程.
            startLocationUpdates();
        }
    }

    /**
     * 请求PatMessage页面
     */
    public void loadPatMessages() {
        // Skips the request when no user is logged in. Otherwise it asks for page 1 of message
        // type 2 for this nurse. A non-empty list shows the home page's message dot, an empty list
        // hides it, and a null list leaves the dot as it was.
        NurseLoginRes.LoginUserInfo userInfo = application.getLoginUserInfo();
        if (userInfo == null) return;
        if (patMessageRequest == null) patMessageRequest = new PatMessageRequest(this);
        PatMessageReq req = patMessageRequest.getReq();
        req.setLoginUserId(userInfo.getId());
        req.setPageNum("1");
        req.setUserType("NURSE");
        req.setMsgType("2");
        Log.e("req ", req.toString());
        patMessageRequest.setListener(new PatMessageRequest.PatMessageListener() {
            @Override
            public void onSuccess(Object result) {
                PatMessageRes res = (PatMessageRes) result;
                if (res.getCode() == 0) {
                    ArrayList<PatMessageRes.PatMessageDetails> details = res.getObj().getDatas();
                    if (details != null) {
                        if (details.size() > 0) {
                            homeFragment.showMessageDot();
                        } else {
                            homeFragment.hideMessageDot();
                        }
                    }
                } else {
                    ToastHelper.show(res.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                ToastHelper.show(message);
            }
        });
        patMessageRequest.doRequest();
    }

    /**
     * Time of the previous back press in ms. Starting at 0 means the first press only shows the
     * warning.
     */
    private long lastBackTime = 0;

    /**
     * Two presses within 2000 ms close the screen. Example: a press at 10000 ms with lastBackTime
     * 0 gives a gap of 10000, so only the toast shows; a press at 11500 ms gives 1500 and
     * finishes. The time is stored on every press, so each warning restarts the window.
     */
    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastBackTime < 2 * 1000) {
            finish();
        } else {
            ToastHelper.show("再按一次退出");
        }
        lastBackTime = nowTime;
    }

    /**
     * Binds the views; the three tabs and the safe-center button all send their clicks to onClick.
     */
    private void bindViews() {
        findViewById(R.id.rv_first).setOnClickListener(this);
        findViewById(R.id.rv_second).setOnClickListener(this);
        findViewById(R.id.rv_third).setOnClickListener(this);
        unreadCountText = findViewById(R.id.unread_image_tv);
        viewPager = findViewById(R.id.vp);

        firstTabText = findViewById(R.id.tv_first);
        secondTabText = findViewById(R.id.tv_second);
        thirdTabText = findViewById(R.id.tv_third);

        firstTabIcon = findViewById(R.id.iv_first);
        secondTabIcon = findViewById(R.id.iv_second);
        thirdTabIcon = findViewById(R.id.iv_third);

        safeCenterView = findViewById(R.id.rv_safe_center);
        safeCenterIcon = findViewById(R.id.iv);
        safeCenterView.setOnClickListener(this);
    }


    /**
     * Every click first checks the first-login flag. While it is "1", the activity registered as
     * NurseEditPasswordActivity opens and no tab switches. An empty address triggers another
     * permission and location request, so geocoding can retry before an alarm is needed.
     */
    @Override
    public void onClick(View v) {
        //校验
        if (loginUserInfo != null && TextUtils.equals("1",loginUserInfo.isFirstLogin())) {
            Class<?> cls = application.getActivityClass("NurseEditPasswordActivity");
        ActivityNavigator.navigate(cls);
            return;
        }
        if (TextUtils.isEmpty(address)) {
            requestLocationPermission();
        }

        int vid = v.getId();
        if (vid == R.id.rv_first) {
            showHomeTab();
        } else if (vid == R.id.rv_second) {
            showInquiryTab();
        } else if (vid == R.id.rv_third) {
            showMineTab();
        } else if (vid == R.id.rv_safe_center) {
            // On 6.0 and above, the safe-center button needs both location permissions. Without
            // them it only asks again, and opening the popup takes another tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                int coarsePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (permission != PackageManager.PERMISSION_GRANTED || coarsePermission != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                } else {
                    showLocationPopup();
                }

            } else {
                showLocationPopup();
            }
        }
    }

    /**
     * Opens the safe-center popup only when the network location provider is enabled. The popup is
     * created once and reused, and its results come back through onPopupBack.
     */
    private void showLocationPopup() {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean flag = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (flag) {
            if (locationPopup == null)
                locationPopup = new SafeCenterPopup(this);
            locationPopup.setOnPopupBackListener(this);
            locationPopup.showLocation(Gravity.BOTTOM);
        } else {
            ToastHelper.show("请打开定位权限,否则报警功能不可用");
        }

    }


    // 我的
    private void showMineTab() {
        // Builds the mine page before showing it, shows the title bar and hides the safe-center
        // button, which stays visible on the other two tabs.
        mineFragment.buildView();
        barViewShow();
        viewPager.setCurrentItem(2);
        setBarTvText(1, "我的");
        safeCenterView.setVisibility(View.GONE);
        // 设置tab效果
        firstTabText.setTextColor(Color.parseColor("#888888"));
        firstTabIcon.setImageResource(R.drawable.ic_nurse_home_home_normal);
        secondTabText.setTextColor(Color.parseColor("#888888"));
        thirdTabText.setTextColor(Color.parseColor("#1CC5A2"));
        secondTabIcon.setImageResource(R.drawable.ic_nurse_home_inquiry_normal);
        thirdTabIcon.setImageResource(R.drawable.ic_nurse_home_mine_select);
    }

    // 预约
    private void showInquiryTab() {
        // Shows page 1 with the title bar and safe-center button, recolors the tabs, then builds
        // the appointment page. Order actions call this again to refresh the list.
        viewPager.setCurrentItem(1);
        barViewShow();
        setBarTvText(1, "预约管理");
        safeCenterView.setVisibility(View.VISIBLE);

        // 设置tab效果
        firstTabText.setTextColor(Color.parseColor("#888888"));
        firstTabIcon.setImageResource(R.drawable.ic_nurse_home_home_normal);
        secondTabText.setTextColor(Color.parseColor("#1CC5A2"));
        thirdTabText.setTextColor(Color.parseColor("#888888"));
        secondTabIcon.setImageResource(R.drawable.ic_nurse_home_inquiry_select);
        thirdTabIcon.setImageResource(R.drawable.ic_nurse_home_mine_normal);
        inquiryFragment.buildView();
    }


    // 花园
    private void showHomeTab() {
        // Shows page 0 without the title bar. Each call rereads the profile from the application,
        // passes it to the home page, refreshes and reloads that page and fetches the gardens
        // again. This makes it the home refresh used after order actions and events.
        viewPager.setCurrentItem(0);
        barViewGone();
        safeCenterView.setVisibility(View.VISIBLE);
        // 设置tab效果
        firstTabText.setTextColor(Color.parseColor("#1CC5A2"));
        firstTabIcon.setImageResource(R.drawable.ic_nurse_home_home_select);
        secondTabText.setTextColor(Color.parseColor("#888888"));
        thirdTabText.setTextColor(Color.parseColor("#888888"));
        secondTabIcon.setImageResource(R.drawable.ic_nurse_home_inquiry_normal);
        thirdTabIcon.setImageResource(R.drawable.ic_nurse_home_mine_normal);
        //获取用户信息

        loginUserInfo = application.getLoginUserInfo();

        if (loginUserInfo != null) {
            homeFragment.setUserInfo(loginUserInfo);
        }
        homeFragment.refresh();
        homeFragment.reload();
        loadAllGardens();//刷新
    }

    /**
     * Page number for the module news request; it stays 0 in this class.
     */
    private int pageNum = 0;

    private ArrayList<BasePage> createFragments() {
        // Creates the three pages. The order of the adds fixes the pager indices: 0 home, 1
        // appointments, 2 mine. The first two receive this activity through setActivity; the mine
        // page does not.
        fragments = new ArrayList<>();
        // home页
        homeFragment = new HomeFragment(this);

        homeFragment.setActivity(this);
        fragments.add(homeFragment);
        // 预约页面
        inquiryFragment = new OrderTabsPage(this);
        inquiryFragment.setActivity(this);
        fragments.add(inquiryFragment);
        // 我的
        mineFragment = new MinePage(this);
        fragments.add(mineFragment);
        return fragments;
    }

    /**
     * Routes popup results by id. 1212 sends an SMS alarm. 1211 opens the dialer with policePhone
     * and then reports the phone alarm. 1322 refuses the order in the PopupEvent with acceptFlag
     * "0" and its content as the reason, then closes the alarm popup. Data is cast by id, so each
     * id must carry the matching type. The base handler runs after every id.
     */
    @Override
    public void onPopupBack(int popupId, int result, Object data) {
        switch (popupId) {
            case 1212://短信报警
                AlarmEvent alarmMsg = (AlarmEvent) data;
                sendMsgAlarm(alarmMsg);//短信报警
                break;
            case 1211://电话报警
                AlarmEvent alarm = (AlarmEvent) data;
                dialPhone(policePhone);
                sendPoliceAlarm(alarm);//接口：电话报警
                break;
            case 1322:
                PopupEvent event = (PopupEvent) data;
                acceptOrRefuse(event.id, event.content, "0");
                alarmPopup.dismiss();
                break;
        }


        super.onPopupBack(popupId, result, data);
    }

    /**
     * 短信报警
     */
    private void sendMsgAlarm(AlarmEvent event) {
        // Reports an SMS alarm in mode "1" with the event's coordinates and position, messagePhone
        // and the nurse id, showing the loading dialog until a reply. Code 0 shows a success
        // toast; any other code shows the server message.
        if (msgAlarmRequest == null) msgAlarmRequest = new MsgPoliceSaveRequest(this);
        MsgAlarmReq req = msgAlarmRequest.getReq();
        req.setLatitude(event.getLatitude());
        req.setLongitude(event.getLongitude());
        req.setPhone(messagePhone);
        req.setPoliceMode("1");
        req.setPosition(event.getPosition());
        req.setNurseId(application.getLoginUserInfo().getId());
        Log.e("req ", req.toString());
        msgAlarmRequest.setListener(new MsgPoliceSaveRequest.Listener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();
                AlarmNumberRes res = (AlarmNumberRes) result;
                if (res.getCode() == 0) {
                    ToastHelper.show("短信报警成功");
                } else {
                    ToastHelper.show(res.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                dialogDismiss();
                ToastHelper.show(message);
            }
        });
        msgAlarmRequest.doRequest();
        dialogShow();
    }


    /*
    * 接口：电话报警
    *
    * */
    private void sendPoliceAlarm(AlarmEvent event) {
        // Reports a phone alarm in mode "2" with the same fields as the SMS alarm. The dialer was
        // already opened by onPopupBack, and both callbacks are empty, so the nurse sees no
        // result.
        if (policeAlarmRequest == null) policeAlarmRequest = new AlarmSaveRequest(this);
        MsgAlarmReq req = policeAlarmRequest.getReq();
        req.setLatitude(event.getLatitude());
        req.setLongitude(event.getLongitude());
        req.setPhone(messagePhone);
        req.setPoliceMode("2");
        req.setPosition(event.getPosition());
        req.setNurseId(application.getLoginUserInfo().getId());
        policeAlarmRequest.setListener(new AlarmSaveRequest.Listener() {
            @Override
            public void onSuccess(Object result) {//成功只对接口就行不用提示
            }

            @Override
            public void onError(String message) {
            }
        });
        policeAlarmRequest.doRequest();
    }

    /**
     * 拨打电话
     */

    public void dialPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself. A null phone gives "tel:null".
        Intent it = new Intent(Intent.ACTION_DIAL);
        it.setData(Uri.parse("tel:" + phone));
        startActivity(it);
    }

    public String getLocationCoords() {
        // The format is longitude, a pipe, then latitude, e.g. 121.47|31.23. Before the first fix
        // it is 0.0|0.0. startService and openEndService build the same string.
        return longitude + "|" + latitude;
    }


    public String getAddress() {
        return address;
    }

    /**
     * Creates a new alarm popup on each call, passing position as its order id. Its results go to
     * onPopupBack, whose refusal case dismisses this popup.
     */
    public void showAlarmPopup(String position) {
        alarmPopup = new AlarmPopup(this);
        alarmPopup.setOnPopupBackListener(this);
        alarmPopup.setOrderId(position);
        alarmPopup.showLocation(Gravity.BOTTOM);
    }

    /**
     * 接口 ：护士接单/拒绝
     */
    public void acceptOrRefuse(String orderDetailId, String reason, String acceptFlag) {
        // Sends the nurse's accept or refusal for an order line; acceptFlag is passed through as
        // given, and onPopupBack uses "0". On code 0 the home or appointment tab is rebuilt to
        // show the new state; on the mine tab nothing refreshes. The loading dialog opens after
        // the request is sent and closes in both callbacks.
        if (acceptRequest == null) acceptRequest = new AcceptOrderApi(this);
        AcceptOrRefusedReq req = acceptRequest.getRequest();
        req.nurseId = application.getLoginUserInfo().getId();
        req.orderDetailId = orderDetailId;
        req.acceptFlag = acceptFlag;
        req.reason = reason;
        acceptRequest.setListener(new AcceptOrderApi.AcceptOrderListener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();

                GetNewsTypeRes res = (GetNewsTypeRes) result;
                if (res.getCode() == 0) {
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem == 0) {
                        showHomeTab();
                    } else if (currentItem == 1) {
                        showInquiryTab();
                    }
                } else {
                    ToastHelper.show(res.msg);
                }
            }

            @Override
            public void onFailure(String message) {
                dialogDismiss();

                ToastHelper.show(message);
            }
        });
        acceptRequest.doRequest();
        dialogShow();
    }

    /**
     * 接口 护士开始服务
     */
    public void startService(String orderDetailId) {
        // Starts service on an order line, sending the current coordinates as the door location in
        // the longitude|latitude format. Success refreshes the visible home or appointment tab; a
        // failure code shows the message centered.
        if (startServiceRequest == null) startServiceRequest = new OrderNurseStartRequest(this);
        NurseStartServiceReq req = startServiceRequest.getRequest();
        req.setOrderDetailId(orderDetailId);
        req.setDoorLongitude(longitude + "|" + latitude);
        startServiceRequest.setListener(new OrderNurseStartRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();
                AlarmNumberRes res = (AlarmNumberRes) result;

                if (res.getCode() == 0) {
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem == 0) {
                        showHomeTab();
                    } else if (currentItem == 1) {
                        showInquiryTab();
                    }
                } else {
                    ToastHelper.show(res.getMsg(), Gravity.CENTER);
                }
            }

            @Override
            public void onFailure(String message) {
                dialogDismiss();

                ToastHelper.show(message);
            }
        });
        startServiceRequest.doRequest();
        dialogShow();
    }

    /***
     * 结束服务页面
     */
    public void openEndService(String orderDetailId) {
        // Opens the end-service screen with the order id, the current coordinate string and the
        // geocoded address, which may still be null.
        ActivityNavigator.navigate(EndServiceActivity.class,
                orderDetailId, longitude + "|" + latitude, address);
    }


    /**
     * 护士出发
     */
    public void sendDepart(String orderDetailId) {
        // Marks the nurse as departing for an order line. Success posts AccountRefreshEvent, which
        // this activity also receives, so the current tab and the home user view refresh.
        if (departRequest == null) departRequest = new OrderDetailStatusUpdateRequest(this);
        departRequest.getRequest().setOrderDetailId(orderDetailId);
        departRequest.setListener(new OrderDetailStatusUpdateRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();
                AlarmNumberRes res = (AlarmNumberRes) result;
                if (res.getCode() == 0) {
                    ToastHelper.show("请马上出发");
                    EventBus.getDefault().post(new AccountRefreshEvent());
                } else {
                    ToastHelper.show(res.getMsg(), Gravity.CENTER);
                }
            }

            @Override
            public void onFailure(String message) {
                dialogDismiss();
                ToastHelper.show(message);
            }
        });
        departRequest.doRequest();
        dialogShow();
    }


    @Override
    protected void onDestroy() {
        // Unregisters the EventBus subscription made in onCreate, so events stop reaching a
        // destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountRefreshEvent refreshEvent) {
        // Refreshes the visible home or appointment tab. On the mine tab, only the home page's
        // user view is updated.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) {
            showHomeTab();
        } else if (currentItem == 1) {
            showInquiryTab();
        }
        Log.e("eee eveb",refreshEvent.toString());
        homeFragment.updateUserView();
    }

    /**
     * 1 退出登录，2 下线提示
     */
    @Override
    protected void onNewIntent(Intent args) {
        super.onNewIntent(args);
        // The new intent goes to refreshIntent before the extras are read. arg0 is parsed with -1
        // as the fallback, which matches neither case below.
        refreshIntent(args);
        int which = IntParser.parse(getStringExtra("arg0"), -1);
        // Value 1 clears the token, opens the login screen and closes this one.
        if (which == 1) {
            UrlHelper.setToken(null);
            Class<?> cls = application.getActivityClass("MAccountLoginActivity");
            ActivityNavigator.navigate(cls);
            finish();

        } else if (which == 2) {//2:被挤下线
            // Value 2 clears the token and shows a dialog that back cannot close, with the phone
            // from arg1 in its message. Its buttons return in onDialogBack.
            UrlHelper.setToken(null);
            if (logoutDialog == null) {
                logoutDialog = new HintDialog(this);
            }
            logoutDialog.setBackEnabled(false);

            String userPhone = getStringExtra("arg1");
            logoutDialog.setTitleAndMsg("下线通知", userPhone + getResources().getString(R.string.login_out_text));
            logoutDialog.setLeftRightText("修改密码", "重新登录");
            logoutDialog.setMsgGravity(Gravity.CENTER);
            logoutDialog.setListener(this);
            logoutDialog.show();
        }
    }


    @Override
    public void onDialogBack(int msgId, int buttonId, String... msgs) {
        // Only button 2, labelled re-login, is handled. It opens the login screen, closes the
        // dialog and finishes; the other button does nothing here.
        if (buttonId == 2) {//重新登录
            Class<?> nextCls = application.getActivityClass("MAccountLoginActivity");
            ActivityNavigator.navigate(nextCls);
            logoutDialog.dismiss();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(SimpleEvent event) {
        // Rebuilds the mine page whenever a SimpleEvent is posted.
        mineFragment.buildView();
    }


    /**
     * 获取个人信息
     */
    public void loadLoginInfo() {
        // Fetches the profile and stores it in the application, so the other methods read the
        // fresh copy. When isFirstLogin is "1", it opens the activity registered as
        // NurseEditPasswordActivity. The loading dialog closes in both callbacks.
        if (loginRequest == null) loginRequest = new NurseInformationRequest(this);
        loginRequest.getRequest().setNurseId(application.getLoginUserInfo().getId());
        loginRequest.setListener(new NurseInformationRequest.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dialogDismiss();
                NurseLoginRes res = (NurseLoginRes) result;
                if (res.getCode() == 0) {
                    loginUserInfo = res.getObj();
                    application.setLoginUserInfo(loginUserInfo);
                    if (TextUtils.equals("1",loginUserInfo.isFirstLogin())) {
                        Class<?> cls = application.getActivityClass("NurseEditPasswordActivity");
                        ActivityNavigator.navigate(cls);
                    }
                } else {
                    ToastHelper.show(res.getMsg());
                }
            }

            @Override
            public void onError(String message) {
                dialogDismiss();
                ToastHelper.show(message);
            }
        });
        loginRequest.doRequest();
        dialogShow();
    }

    /**
     * Created by loadLoginInfo on its first call and reused afterwards.
     */
    private NurseInformationRequest loginRequest;


    @Override
    public void OnBack(int requestId, Object data, String error, String tag) {
        // Handles results that the base class delivers by request id. Every id except 300 and 4022
        // closes the dialog and marks loading as failed.
        switch (requestId) {
            case 300://模块资讯列表
                dialogDismiss();
                loadingSucceed();

                GetNewsByTypeRes res = (GetNewsByTypeRes) data;
                List<DocNews> list = res.getList();
                // A null list leaves the garden news unchanged. Otherwise the list is shown with
                // the garden icon and title stored by loadGardenInfo.
                if (list != null) {
                    homeFragment.setGardenInfo(list, iconUrl, title);
                }
                break;
            case 4022://imConfig
                GetImConfigRes information = (GetImConfigRes) data;

                // The userSig from the configuration is kept as the application token and used for
                // the IM login below.
                application.setToken(information.userSig);

                NurseLoginRes.LoginUserInfo userInfo = application.getLoginUserInfo();
                // Without a logged-in user, this returns before super.OnBack runs.
                if (userInfo == null) return;
                String userId = userInfo.getId();
                // TUIKit gets fresh default SDK, face and general configs and is initialised with
                // the channel id before the login call.
                TUIKitConfigs configs = TUIKit.getConfigs();
                configs.setSdkConfig(new V2TIMSDKConfig());
                configs.setCustomFaceConfig(new CustomFaceConfig());
                configs.setGeneralConfig(new GeneralConfig());

                TUIKitImpl.init(getApplicationContext(), ChannelIds.getChannelId(), configs);


                TUIKit.login(userId, information.userSig, new IUIKitCallBack() {
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.e("im  error:", "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);

                    }

                    @Override
                    public void onSuccess(Object data) {
                        Log.e("im  onSuccess:", "onSuccess ");

                        UserModel userModel = new UserModel();
                        userModel.userSig = information.userSig;
                        NurseLoginRes.LoginUserInfo userInfo2 = application.getLoginUserInfo();
                        if (userInfo2 == null) return;

                        userModel.userId = userInfo2.getId();
                        userModel.userAvatar = userInfo2.getHeadPortrait();
                        userModel.phone = userInfo2.getPhone();

                        // After login, the IM nickname becomes the nurse label followed by
                        // department and name.
                        userModel.userName = "护士：" + userInfo2.getDeptName() + " " + userInfo2.getName();
                        //设置个人资料
                        HashMap<String, Object> modifyInfoMap = new HashMap<>();

                        // 设置昵称
                        modifyInfoMap.put("Tag_Profile_IM_Nick", "护士：" + userInfo2.getDeptName() + " " + userInfo2.getName());
                        // The avatar is sent only when it is non-empty.
                        if (!TextUtils.isEmpty(userInfo2.getHeadPortrait())) {
                            // 设置头像
                            modifyInfoMap.put("Tag_Profile_IM_Image", userInfo2.getHeadPortrait());
                        }

                        // Profile update failures are logged and shown as a short toast with the
                        // code and description.
                        TIMFriendshipManager.getInstance().modifySelfProfile(modifyInfoMap, new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                Log.e("TAG", "modifySelfProfile err code = " + code + ", desc = " + desc);
                                ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
                            }

                            @Override
                            public void onSuccess() {
                                Log.e("TAG", "modifySelfProfile success");
                            }
                        });


                        // Offline push is turned off for IM, with no reminder sound set.
                        TIMOfflinePushSettings mOfflinePushSettings = new TIMOfflinePushSettings();
                        mOfflinePushSettings.setC2cMsgRemindSound(null);
                        mOfflinePushSettings.setEnabled(false);
                        TIMManager.getInstance().setOfflinePushSettings(mOfflinePushSettings);

                    }
                });
                break;
            default:
                dialogDismiss();
                loadingFailed();
                break;
        }

        // The base handler runs after every case except the early return above.
        super.OnBack(requestId, data, error, tag);
    }

    public String getModuleId() {
        // Returns the module id saved by loadGardenInfo; it is null until that request succeeds.
        return moduleId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ClientIdEvent event) {
        // 上传推送设备token
        Log.e("UpdataDeviceId ", JsonUtils.toJson(event));

        // Uploads the push identifiers held in MainApplication2 rather than fields of the event;
        // the event is only logged.
        PushIdRequest request = PushIdRequest.getInstance();
        request.setPushInfo(MainApplication2.userSig, MainApplication2.userId)
                .doRequest();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(LogoutEvent logoutEvent) {
        // On a logout event, clears the token, tells the nurse, opens the login screen and closes
        // this one.
        UrlHelper.setToken(null);
        LogUtil.print("MBaseUrlManger ","sa");
        ToastHelper.show("您已退出登录，请重新登录");
        Class<?> cls = application.getActivityClass("MAccountLoginActivity");
        ActivityNavigator.navigate(cls);
        finish();
    }

    public void setUnreadCount(int count) {
        // Shows the unread badge for positive counts, e.g. 3 shows "3". Zero or negative counts
        // hide it with INVISIBLE, so the layout keeps its space.
        if (count > 0) {
            unreadCountText.setVisibility(View .VISIBLE);
            unreadCountText.setText(count + "");

        } else {
            unreadCountText.setVisibility(View .INVISIBLE);
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PdfEvent pdfEvent) {
        // Opens the PDF screen with the URL as text, a fixed title and the current time in ms as a
        // string. A null URL becomes "null".
        long imMessageTime= System.currentTimeMillis();
        //PDF展示
        LogUtil.print("PdfEvent "+new Gson().toJson(pdfEvent));

        ActivityNavigator.navigate(PdfActivityShowSign.class, pdfEvent.dataUrl + "", "PDF展示",
                imMessageTime + "");
    }
    /**
     * Opens the activity registered as LoadingVideoActivity with an empty first argument and the
     * event's URL as text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VideoTencentEvent videoTencentEvent) {
        //调取视频
        ActivityNavigator.navigate(application.getActivityClass("LoadingVideoActivity"), "", videoTencentEvent.dataUrl + "");
    }
}
