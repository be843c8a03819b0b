/*
 * Runs the doctor app's main screen: a three-page ViewPager (home, patients, mine) with a tab bar,
 * and acts as the hub for login, IM, push and video-call events. On creation it builds the pages,
 * starts an update check and registers with EventBus. When a doctor is logged in, it also requests
 * the IM user config and registers for push. The config reply arrives in OnBack with type 4022,
 * which initialises TUIKit and logs in. Other work runs in EventBus handlers on the main thread:
 * tab red dots, PDF, video and consult screens, the floating video window, and assistant sign-in
 * reports built from state gathered across several events.
 */
package com.lorleren.doc.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.mnurse.ui.activity.pdf.PdfActivityShowSign;
import com.google.gson.Gson;
import com.library.baseui.util.number.IntParser;
import com.lorleren.doc.R;
import com.lorleren.doc.ui.view.tab.Tab;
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
import com.tencent.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.tencent.msg_listener.VideoGroupIdEvent;
import com.tencent.msg_listener.VideoRoomEndEvent;
import com.tencent.msg_listener.VideoRoomIdEvent;
import com.tencent.qcloud.tim.uikit.PdfEvent;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.VideoTencentEvent;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.service.BackToVideoEvent;
import com.tencent.service.FloatHideEvent;
import com.tencent.service.FloatShowEvent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.pwd.MAccountPwdForgetActivity;
import maccount.ui.mine.MinePage;

import brirolin.net.api.ConsultListRequest;
import brirolin.ui.view.FloatVideoWindow;

import modulebase.chatconfig.ChannelIds;
import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.db.entity.SettingsEntity;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.net.api.UrlHelper;
import modulebase.net.req.im.DocAssSignReq;
import modulebase.net.req.im.ImMixVideoReq;
import modulebase.net.res.im.GetImConfigRes;
import modulebase.net.res.user.Doc;
import modulebase.net.service.app.AppUpdateManager;
import modulebase.net.im.DocAssSignManager;
import modulebase.net.im.ImMixVideoManager;
import modulebase.net.im.ImUserConfigManager;
import modulebase.net.push.PushIdRequest;
import modulebase.ui.base.BaseBarActivity;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.base2.BasePage;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.doctor.PagerViewsAdapter;
import modulebase.ui.event.ClientIdEvent;
import modulebase.ui.event.ConsultTypeEvent;
import modulebase.ui.event.FinishEvent;
import modulebase.ui.event.ImLoginEvent;
import modulebase.ui.event.MultiActivityEvent;
import modulebase.ui.event.SigExpiredEvent;
import dranodor.ui.dutydaily.DocHomePage;
import mpat.ui.patient.tab.PatTabsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * Public, static and not final, so other code can read or change it;
     * onRequestPermissionsResult compares the result's request code against it.
     */
    public static int PERMISSION_REQUEST_CODE = 123;
    private DocHomePage docPage;
    private ViewPager viewPager;
    private Tab tab;

    private PagerViewsAdapter pagerAdapter;
    /**
     * The order must match createPages and createTabIcons: index 0 is the home page, 1 is patients
     * and 2 is mine. onPageSelected indexes this array by page position, so it needs as many
     * entries as there are pages.
     */
    private String[] tabTitles = {"首页", "患者", "我的"};
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.MOUNT_UNMOUNT_FILESYSTEMS", "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"};
    private String tag = MainActivity.class.getSimpleName();
    /**
     * Cleared at the end of every onResume, so it is true only until the first resume has passed.
     */
    public boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the flag is already set while the base activity runs
        // its own onCreate.
        setNetworkCheck(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setBarColor();
        setBarTvText(1, "主页");
        barViewGone();
        viewPager = findViewById(R.id.view_pager);
        tab = findViewById(R.id.view_pager_indicator);

        // The adapter has to be set on the pager before setupWithViewPager, so the tab bar can
        // bind to its pages; titles and icons are then given before initTabs builds the tabs.
        pagerAdapter = new PagerViewsAdapter(createPages());
        viewPager.setAdapter(pagerAdapter);
        tab.setupWithViewPager(viewPager);
        tab.setTabTxt(tabTitles);
        tab.setIcon(createTabIcons());
        tab.initTabs();
        viewPager.addOnPageChangeListener(new PageChangeListener());

        // 更新

        AppUpdateManager.getInstance().attachActivity(this)
                .setType(1)
                .doRequest();
        // Registering comes before refreshImSession: a successful push registration posts a
        // ClientIdEvent that this activity handles, and events posted before registration would
        // not reach it.
        EventBus.getDefault().register(this);
        dispatchInitEvent();
        refreshImSession();

        fullScreen(this);

        int build = Build.VERSION.SDK_INT;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes right after onCreate has already built the pages. So the home
        // page is refreshed only on later resumes, for example when returning from another
        // activity, and only while a doctor is logged in (an offline notice has cleared him).
        if (!firstResume) {
            if (docPage!=null && application.getUserDoc() != null) {
                docPage.onRetry();
            }
        }
        firstResume = false;
    }

    /**
     * 初始化推送
     */

    private void initPush() {
        // Registers the device with the push service. On success the device token is kept in
        // MainApplication2.userId and a ClientIdEvent is posted; onBack(ClientIdEvent) then sends
        // the token together with MainApplication2.userSig to the server. A failure is only
        // logged.
        XGPushConfig.enableDebug(this, false);
        XGPushConfig.setMiPushAppId(this.getApplicationContext(), "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(this.getApplicationContext(), "YOUR_MIPUSH_APP_KEY");
        MiPushClient.registerPush(this.getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        XGPushConfig.enableOtherPush(this.getApplicationContext(), true);
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.e("TPush", "注册成功，设备token为：" + data);
                //需要将token传到服务器
                MainApplication2.userId = data.toString();
                EventBus.getDefault().post(new ClientIdEvent(MainApplication2.userSig));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission in the result decides between the granted log and the warning
        // toast; the other entries are not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //同意授权
            Log.e("权限log", "授权了");
        } else {
            ToastUtil2.showToast("请通过权限申请,否则部分功能不可用");

        }
        // For a request code other than PERMISSION_REQUEST_CODE, a denial or an empty result shows
        // this second toast right after the first one.
        if (requestCode != PERMISSION_REQUEST_CODE && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ToastUtil2.showToast("您已拒绝权限申请,部分功能将不可用");
        }


    }


    /**
     * 请求IM用户配置并初始化推送
     */
    private void refreshImSession() {
        // Does nothing when no doctor is logged in. Otherwise the IM config request and push
        // registration both start here, and the config reply later drives the TUIKit login in
        // OnBack.
        Doc doc = application.getUserDoc();
        if (null != doc) {
            ImUserConfigManager manager = new ImUserConfigManager(this);
            manager.setUserId(doc.id);
            manager.doRequest();
            initPush();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshIntent(intent);
        // The action comes from the "arg0" string extra of the new intent, with -1 as the
        // fallback, which no case matches. 1 logs out at once and returns to the login screen. 2
        // logs out and shows an offline notice that cannot be dismissed with back. Any other value
        // changes nothing.
        int action = IntParser.parse(getStringExtra("arg0"), -1);
        switch (action) {
            case 1:
                TUIKit.logout(new IUIKitCallBack() {
                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }

                    @Override
                    public void onSuccess(Object data) {

                    }
                });
                // Clearing the token and the stored doctor logs the app out locally, whatever the
                // result of the TUIKit logout whose callbacks are empty.
                UrlHelper.setToken(null);
                application.setUserDoc(null);
                LogUtil.log("sss");
                ActivityNavigator.startActivity(MAccountLoginActivity.class);
                finish();
                break;
            case 2:
                TUIKit.logout(new IUIKitCallBack() {
                    @Override
                    public void onError(String module, int errCode, String errMsg) {

                    }

                    @Override
                    public void onSuccess(Object data) {

                    }
                });
                UrlHelper.setToken(null);
                application.setUserDoc(null);
                // The dialog is created once and reused, so repeated offline intents update the
                // same dialog instead of stacking new ones.
                if (dialog == null) {
                    dialog = new HintDialog(this);
                }
                dialog.setBackEnabled(false);

                // The "arg1" extra is placed in front of the login_out_text string resource to
                // form the message.
                String alertBody = getStringExtra("arg1");
                dialog.setTitleAndMsg("下线通知", alertBody + getResources().getString(R.string.login_out_text));
                dialog.setLeftRightText("修改密码", "重新登录");
                dialog.setMsgGravity(Gravity.CENTER);
                // Button presses on this dialog come back to onDialogBack.
                dialog.setListener(this);
                dialog.show();
                break;
            default:
                break;

        }
        refreshImSession();
    }

    private HintDialog dialog;

    // 下线通知弹框的按钮回调
    @Override
    public void onDialogBack(int way, int position, String... args) {
        // Position 1 is the "修改密码" button: it opens password recovery with argument "4". Position
        // 2 is "重新登录": it logs out of TUIKit and opens the login screen. Both close the dialog and
        // finish this activity; any other position does nothing.
        if (position == 1) {
            String[] parm = {"4"};
            ActivityNavigator.startActivity(MAccountPwdForgetActivity.class, parm);
            dialog.dismiss();
            finish();
        } else if (position == 2) {
            TUIKit.logout(new IUIKitCallBack() {
                @Override
                public void onError(String module, int errCode, String errMsg) {

                }

                @Override
                public void onSuccess(Object data) {

                }
            });
            ActivityNavigator.startActivity(MAccountLoginActivity.class);
            dialog.dismiss();
            finish();
        }
    }

    /**
     * Time of the previous back press in milliseconds; it starts at 0, so the first press always
     * falls outside the 2-second window.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        long thisBackPressTime = System.currentTimeMillis();
        // Two presses less than 2000 ms apart log out and finish the activity. For example, a
        // press at 10000 after one at 0 gives 10000 and shows the toast; a press at 11500 then
        // gives 1500 and exits. The time is stored after every press, so the window always counts
        // from the latest press.
        if (thisBackPressTime - lastBackPressTime < 2000) {
            TUIKit.logout(new IUIKitCallBack() {
                @Override
                public void onError(String module, int errCode, String errMsg) {

                }

                @Override
                public void onSuccess(Object data) {

                }
            });
            finish();
        } else {
            ToastUtil2.showToast("再按一次退出");
        }
        lastBackPressTime = thisBackPressTime;
    }

    /**
     * Keeps a reference to the home page in docPage so onResume can refresh it. The page order
     * here fixes the tab positions used by onPageSelected, notifyDocPageSelected and
     * postRoomState.
     */
    private ArrayList<BasePage> createPages() {
        ArrayList<BasePage> pages = new ArrayList<>();
        docPage = new DocHomePage(this);
        docPage.setActivity(this);
        pages.add(docPage);
        pages.add(new PatTabsFragment(this));
        pages.add(new MinePage(this));
        return pages;
    }

    private ArrayList<Integer> createTabIcons() {
        ArrayList<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.main_tab_icon_one);

        icons.add(R.drawable.main_tab_icon_two);

        icons.add(R.drawable.main_tab_icon_four);

        return icons;
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {


            // The bar is hidden on every page. Pages 0 and 2 turn the light status bar flag off;
            // page 1 first sets it to false and then to true, so only the patients page ends up
            // with it on.
            setBarTvText(1, tabTitles[position]);
            if (position == 1 || position == 0) {
                barViewGone();
                notifyDocPageSelected(position);

                BaseBarActivity.setAndroidNativeLightStatusBar(MainActivity.this, false);
                if(position==1){
                    BaseBarActivity.setAndroidNativeLightStatusBar(MainActivity.this, true);

                }
            } else {
                barViewGone();
                BaseBarActivity.setAndroidNativeLightStatusBar(MainActivity.this, false);

            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    private void notifyDocPageSelected(int position) {
        if (position == 0) {
            // Selecting position 0 rebuilds the home page's view each time. The instanceof check
            // guards the cast in case the page at index 0 is of another type.
            if (pagerAdapter.views.get(position) instanceof DocHomePage) {
                DocHomePage docHomePage = (DocHomePage) pagerAdapter.views.get(position);
                docHomePage.buildView();
            }
        }
    }

    private void dispatchInitEvent() {
        // Calls the MultiActivityEvent handler directly rather than posting through EventBus. That
        // handler only acts on type 1234, and this event has type 0.
        MultiActivityEvent eventData = new MultiActivityEvent();
        eventData.type = 0;
        eventData.cls = MainActivity.class;
        onBack(eventData);
    }

    /**
     * 通知tab红点
     *
     * @param maxCount
     * @param roomNum
     */
    private void postRoomState(int maxCount, int roomNum) {
        // Tab 0 (home) gets the room count and tab 1 (patients) gets the count taken from the
        // stored settings.
        tab.setRedDotCount(0, roomNum);
        tab.setRedDotCount(1, maxCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MultiActivityEvent eventData) {
        // Only type 1234 updates the red dots. The patients tab count comes from the getMaxCount
        // of the stored SettingsEntity, and the home tab count comes from the event's count field.
        if (eventData.type == 1234) {
            SettingsEntity newMsgBean = NewMsgManager.getNewMsg();
            int wait_first = newMsgBean.getMaxCount();
            newMsgBean.getSpacing();
            newMsgBean.getColumns();
            postRoomState(wait_first, eventData.count);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first means no EventBus handler runs while the pages are being detached
        // and the IM and push sessions are torn down.
        EventBus.getDefault().unregister(this);
        AppUpdateManager.getInstance().release();
        ArrayList<BasePage> pages = pagerAdapter.views;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).onDetach();
        }
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {

            }

            @Override
            public void onSuccess(Object data) {

            }
        });
        //注销推送
        XGPushManager.unregisterPush(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ClientIdEvent clientIdEvent) {
        Log.e("UpdataDeviceId ", JsonUtils.toJson(clientIdEvent));
        // Sends the IM user sig together with the push device token that initPush stored in
        // MainApplication2.userId.
        PushIdRequest manager = PushIdRequest.getInstance().setPushInfo(MainApplication2.userSig, MainApplication2.userId);
        manager.doRequest();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultTypeEvent consultTypeEvent) {
        // Events tagged for another receiver are ignored. "VIDEO" and "TELEPHONE" select those
        // consult lists, and any other type, including null, selects one-to-one. Each case sets
        // the filter on the shared ConsultListRequest instance before sending the request.
        if (!consultTypeEvent.toCompareTag(this)) {
            return;
        }
        if (consultTypeEvent != null) {
            String type = consultTypeEvent.type;
            if (TextUtils.equals("VIDEO", type)) {
                ConsultListRequest.getInstance().selectVideo();
                ConsultListRequest.getInstance().doRequest();
            } else if (TextUtils.equals("TELEPHONE", type)) {
                ConsultListRequest.getInstance().selectTelephone();
                ConsultListRequest.getInstance().doRequest();
            } else {
                ConsultListRequest.getInstance();
                ConsultListRequest.getInstance().selectOneToOne();
                ConsultListRequest.getInstance().doRequest();
            }
        }
    }

    @Override
    public void OnBack(int type, Object obj, String msg, String tagKey) {
        // Type 4022 carries a GetImConfigRes. Its userSig is stored as the app token before the
        // doctor check. If no doctor is stored, the method returns early and super.OnBack is
        // skipped for this reply; otherwise TUIKit is set up with fresh configs and logged in with
        // the doctor id and this sig.
        if (type == 4022) {
            GetImConfigRes imConfig = (GetImConfigRes) obj;
            application.setToken(imConfig.userSig);
            String userSig = imConfig.userSig;
            if (application.getUserDoc()==null) {
                return;
            }
            String userId = application.getUserDoc().id;
            TUIKitConfigs configs = TUIKit.getConfigs();
            configs.setSdkConfig(new V2TIMSDKConfig());
            configs.setCustomFaceConfig(new CustomFaceConfig());
            configs.setGeneralConfig(new GeneralConfig());
            TUIKitImpl.init(getApplicationContext(), ChannelIds.getChannelId(), configs);
            TUIKit.login(userId, userSig, new IUIKitCallBack() {
                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Log.e("im  error:", "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
                }

                @Override
                public void onSuccess(Object data) {
                    Log.e("im  onSuccess:", "onSuccess ");

                    UserModel userModel = new UserModel();
                    userModel.userSig = imConfig.userSig;
                    Doc doc = application.getUserDoc();
                    if (doc == null) {
                        return;
                    }
                    userModel.userId = doc.id;
                    userModel.userAvatar = application.getUserDoc().docAvatar;
                    userModel.phone = application.getUserDoc().docMobile;
                    // The UserModel is filled here but not passed anywhere else in this method.
                    userModel.userName = "医生：" + application.getUserDoc().deptName + " " + application.getUserDoc().docName;

                    HashMap<String, Object> profileMap = new HashMap<>();
                    // The IM nickname is "医生：" followed by department name, a space and doctor
                    // name. The avatar is sent only when it is non-empty, so an empty avatar does
                    // not overwrite an existing profile image.
                    profileMap.put("Tag_Profile_IM_Nick", "医生：" + application.getUserDoc().deptName + " " + application.getUserDoc().docName);
                    if (!TextUtils.isEmpty(application.getUserDoc().docAvatar)) {
                        profileMap.put("Tag_Profile_IM_Image", application.getUserDoc().docAvatar);
                    }

                    TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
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

                    // 开启消息免打扰
                    TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                    settings.setC2cMsgRemindSound(null);
                    settings.setEnabled(false);  //false 表示关闭离线推送
                    TIMManager.getInstance().setOfflinePushSettings(settings);
                }
            });

        }

        super.OnBack(type, obj, msg, tagKey);
    }


    //================================= EventBus =============================//
    // EventBus 重新登陆ImLogin ,根据UserSig
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ImLoginEvent imLoginEvent) {
        // Uses the sig held by the application. Unlike OnBack, loginIm has no check for a missing
        // doctor.
        loginIm(application.getUserSig());

    }

    private void loginIm(String userSig) {
        // Needs a logged-in doctor: getUserDoc() is dereferenced here and again in the success
        // callback without a null check.
        String userId = application.getUserDoc().id;

        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setSdkConfig(new V2TIMSDKConfig());
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());
        TUIKitImpl.init(getApplicationContext(), ChannelIds.getChannelId(), configs);
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e("im  error:", "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
            }

            @Override
            public void onSuccess(Object data) {
                Log.e("im  onSuccess:", "onSuccess ");
                UserModel userModel = new UserModel();
                userModel.userSig = userSig;
                userModel.userAvatar = application.getUserDoc().docAvatar;
                userModel.phone = application.getUserDoc().docMobile;
                userModel.userName = "医生：" + application.getUserDoc().deptName + " " + application.getUserDoc().docName;

                HashMap<String, Object> profileMap = new HashMap<>();
                profileMap.put("Tag_Profile_IM_Nick", "医生：" + application.getUserDoc().deptName + " " + application.getUserDoc().docName);
                if (!TextUtils.isEmpty(application.getUserDoc().docAvatar)) {
                    profileMap.put("Tag_Profile_IM_Image", application.getUserDoc().docAvatar);
                }


                TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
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

                // 开启消息免打扰
                TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                settings.setC2cMsgRemindSound(null);
                settings.setEnabled(false);  //false 表示关闭离线推送
                TIMManager.getInstance().setOfflinePushSettings(settings);
            }
        });


    }


    //================================= 悬浮窗 =============================//
    public void hideFloatView(View view) {
        // The View argument is not used; the floating click listener calls this with null.
        FloatVideoWindow.restoreVideoView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FloatHideEvent floatHideEvent) {
        FloatVideoWindow.hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FloatShowEvent floatShowEvent) {
        if (floatShowEvent != null) {
            LogUtil.log("floatShowEvent "+ floatShowEvent.userId);
        }

        // Shows the floating window with the event's video layout. The click listener set below
        // replaces any earlier one: it reopens the video call screen and puts the video view back.
        // The BackToVideoEvent it builds is only logged.
        FloatVideoWindow.show(getApplication(), R.layout.float_video_layout, floatShowEvent.trtcVideoLayout);
        FloatVideoWindow.setClickListener(new FloatVideoWindow.FloatClickListener() {
            @Override
            public void onFloatClick(View view) {
                Log.e("399", "点击了");
                ActivityNavigator.startActivity(TRTCVideoCallActivity.class);
                hideFloatView(null);
                BackToVideoEvent backToVideoEvent = new BackToVideoEvent();
                backToVideoEvent.userId = floatShowEvent.userId;
                LogUtil.log("BackToVideoEvent "+ new Gson().toJson(backToVideoEvent));
            }
        });
    }

    // 视频房间ID
    public int videoRoomId = 0;

    /**
     * 记录视频房间ID并通知后台
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VideoRoomIdEvent videoRoomIdEvent) {
        // For example, roomNum 2048 is stored, and the report is sent with roomNumber "2048" once
        // the user model and group id have also arrived.
        videoRoomId = videoRoomIdEvent.roomNum;
        LogUtil.log("mVideoRoomId " + videoRoomId);
        requestAssSign();
    }

    /**
     * The most recent UserModel received through EventBus. Its userId becomes docId in the
     * assistant sign request.
     */
    public UserModel userModel;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(UserModel userModel) {
        this.userModel = userModel;
        requestAssSign();
    }

    /**
     * 通知后台
     */
    private void requestAssSign() {
        // Reports only for a doctor whose docType is "ASS". The room id, the UserModel and the
        // group event arrive as separate events in any order, and each one stores its part and
        // calls this method. Nothing is sent until all three are present, so the last to arrive
        // triggers the request. Any later event that arrives while all three are still set sends
        // the report again.
        if (application.getUserDoc() == null) {
            return;
        }
        Doc doc = application.getUserDoc();
        if (TextUtils.equals("ASS", doc.docType)) {
            if (userModel == null) {
                return;
            }
            if (videoGroupIdEvent == null) {
                return;
            }
            if (videoRoomId == 0) {
                return;
            }
            DocAssSignManager manager = new DocAssSignManager(this);
            DocAssSignReq req = manager.getReq();
            req.assId = doc.id;
            // The group id goes in bookId, this doctor's id in assId, and the other party's id in
            // docId.
            req.bookId = videoGroupIdEvent.groupId;
            req.docId = userModel.userId;
            req.roomNumber = videoRoomId + "";
            manager.setListener(new DocAssSignManager.DocAssSignCallback() {
                @Override
                public void onFailure(String error) {
                    ToastUtil2.showToast(error);
                }

                @Override
                public void onSuccess(Object obj) {

                }
            });
            manager.doRequest();
        }

    }

    /**
     * Last group event received; it is read by requestAssSign for bookId.
     */
    public VideoGroupIdEvent videoGroupIdEvent;

    // 记录视频群组ID并通知后台
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VideoGroupIdEvent videoGroupIdEvent) {
        this.videoGroupIdEvent = videoGroupIdEvent;
        requestAssSign();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VideoRoomEndEvent videoRoomEndEvent) {
        // Without a recorded room there is nothing to report. After the request the room id is
        // reset to 0, so a second end event for the same room is ignored.
        if (videoRoomId == 0) return;
        ImMixVideoManager manager = new ImMixVideoManager(this);
        ImMixVideoReq req = manager.getReq();
        req.roomId = videoRoomId + "";
        // The sdkAppId is chosen by UrlHelper's environment, 1 or 0. For any other environment it
        // is left as getReq provided it.
        if (UrlHelper.getEnvironment() == 1) {
            req.sdkAppId = "YOUR_SDK_APP_ID_ENV1";
        } else if (UrlHelper.getEnvironment() == 0) {
            req.sdkAppId = "YOUR_SDK_APP_ID_ENV0";
        }
        manager.doRequest();
        videoRoomId = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PdfEvent pdfEvent) {
        long time = System.currentTimeMillis();
        LogUtil.log("PdfEvent "+new Gson().toJson(pdfEvent));
        // Opens the PDF screen with the URL as a string, the title "PDF展示" and the current time in
        // milliseconds as a string.
        ActivityNavigator.startActivity(PdfActivityShowSign.class, pdfEvent.dataUrl + "","PDF展示",time+"");
    }

    /**
     * 调起视频播放的视频
     * @param videoTencentEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VideoTencentEvent videoTencentEvent) {
        // The activity class is looked up by the name "LoadingVideoActivity". It gets an empty
        // first argument and the video URL second.
        ActivityNavigator.startActivity(application.getActivityClass("LoadingVideoActivity"),"",videoTencentEvent.dataUrl + "");
    }

    /**
     * 更新UserSig
     * @param sigExpiredEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(SigExpiredEvent sigExpiredEvent) {
        // Only while isLogin is set; refreshImSession then requests the IM config again, and the
        // new sig is applied through OnBack type 4022.
        if (isLogin) {
            refreshImSession();
        }
    }

    /**
     * 关闭主界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FinishEvent finishEvent) {
        finish();
    }
}
