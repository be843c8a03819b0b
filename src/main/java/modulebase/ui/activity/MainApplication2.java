/*
 * Process-wide Application that holds the logged-in session. onCreate sets the static instance and
 * context, session strings live in static fields, and the user document and nurse login info are
 * cached in memory and persisted through AppConfig. Getters for both objects reload from storage
 * lazily, but return null and drop the cache whenever UrlHelper reports no token. initIM
 * configures and starts the IM kit for the current environment and registers one shared listener
 * for forced logout and expired signatures.
 */
package modulebase.ui.activity;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import org.greenrobot.eventbus.EventBus;

import modulebase.util.ActivityNavigator;
import modulebase.util.AppConfig;
import modulebase.util.DensityUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.api.UrlHelper;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.event.SigExpiredEvent;

public class MainApplication2 extends Application {
    /**
     * Assigned in onCreate; the static listener and other classes read it, so it is null until the
     * application is created.
     */
    public static MainApplication2 instance;
    public static Context appContext;

    /**
     * Static, so every caller in the process shares one value; setToken writes token here, not
     * into UrlHelper.
     */
    public static String userId = "";
    public static String userSig = "";
    public static String token = "";

    private static final int SDK_APP_ID_ONLINE = 0;
    private static final int SDK_APP_ID_TEST = 0;

    private NurseLoginRes.LoginUserInfo loginUserInfo;

    public static MainApplication2 getInstance() {
        return instance;
    }

    private Doc userDoc;
    public String deviceId;
    /**
     * 正在查看的问诊
     */
    public String currentConsultId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;

    }

    /**
     * Static and added once per initIM call; it reaches the application only through instance.
     */
    static private IMEventListener imEventListener = new IMEventListener() {
        @Override
        public void onForceOffline() {
            String msg = "腾讯IM断开链接，请重新登录";
            ToastUtil2.show(msg);
            // Opens the class resolved for the name "MainActivity" and passes "1" as its argument.
            ActivityNavigator.start(instance.getActivityClass("MainActivity"), new String[]{"1"});
        }

        @Override
        public void onUserSigExpired() {//签名过期
            // Only posts the event; EventBus subscribers decide how to respond.
            EventBus.getDefault().post(new SigExpiredEvent());
        }
    };

    /**
     * 初始化IM
     */
    public void initIM() {
        // Density setup runs first, then the kit configs get default SDK, face and general
        // settings before init reads them.
        DensityUtil.getInstance().init(this);
        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setSdkConfig(new V2TIMSDKConfig());
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());
        // Environment 1 uses the online id and 0 the test id; any other value skips TUIKit.init,
        // yet the listener below is still added.
        if (UrlHelper.getEnvironment() == 1) {
            LogUtil.log("sdkappid 1 ", SDK_APP_ID_ONLINE + "");
            TUIKit.init(this, SDK_APP_ID_ONLINE, configs);
        } else if (UrlHelper.getEnvironment() == 0) {
            TUIKit.init(this, SDK_APP_ID_TEST, configs);
            LogUtil.log("sdkappid 0 ", SDK_APP_ID_TEST + "");
        }
        TUIKit.addIMEventListener(imEventListener);

    }

    /**
     * Every name-based activity lookup in this class, including the forced-offline route, ends
     * here.
     */
    public Class<?> getActivityClass(String string) {
        return null;
    }

    public void onEventCode(Context context, int eventID) {

    }

    /**
     * 退出
     */
    public void onLogout() {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files load
        // on platforms without built-in multidex support.
        MultiDex.install(this);
    }

    public void setToken(String token) {
        MainApplication2.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setUserDoc(Doc userDoc) {
        this.userDoc = userDoc;
        // Persisting as well as caching lets the value survive a restart and be found by the lazy
        // load in getUserDoc.
        AppConfig.saveObject(userDoc, AppConfig.USER_DOC_KEY);
    }

    public Doc getUserDoc() {
        // The token check comes first, so with an empty token the cache is cleared and null
        // returned even if storage still holds a doc; once a token is set again, the next call
        // reloads it from storage.
        if (TextUtils.isEmpty(UrlHelper.getToken())) {
            userDoc = null;
            return null;
        }
        // If storage holds nothing the field stays null, and the next call tries the load again.
        if (userDoc == null) {
            userDoc = (Doc) AppConfig.loadObject(AppConfig.USER_DOC_KEY);
        }
        return userDoc;
    }

    public boolean hasUserDoc() {
        // Called for its side effect of refreshing or clearing the field before the null check.
        getUserDoc();
        return userDoc != null;
    }

    public void setLoginUserInfo(NurseLoginRes.LoginUserInfo loginUserInfo) {
        this.loginUserInfo = loginUserInfo;
        AppConfig.saveObject(loginUserInfo, AppConfig.LOGIN_USER_INFO_KEY);
    }

    public NurseLoginRes.LoginUserInfo getLoginUserInfo() {
        // Same token gate and lazy load as getUserDoc, keyed by LOGIN_USER_INFO_KEY.
        if (TextUtils.isEmpty(UrlHelper.getToken())) {
            loginUserInfo = null;
            return null;
        }
        if (loginUserInfo == null) {
            loginUserInfo = (NurseLoginRes.LoginUserInfo) AppConfig.loadObject(AppConfig.LOGIN_USER_INFO_KEY);
        }
        return loginUserInfo;
    }

    public boolean hasLoginUserInfo() {
        getLoginUserInfo();
        return loginUserInfo != null;
    }

    // Screens look up activity classes and the logged-in user under these names as well.

    public Class<?> getClassByName(String name) {
        // Each alias below adds no behavior and forwards its argument unchanged.
        return getActivityClass(name);
    }

    public Class<?> getActivity(String name) {
        return getActivityClass(name);
    }

    public Class<?> findClass(String name) {
        return getActivityClass(name);
    }

    public Class<?> findActivity(String name) {
        return getActivityClass(name);
    }

    public Class<?> getActivityIntent(String name) {
        return getActivityClass(name);
    }

    public Doc getDoc() {
        return getUserDoc();
    }

    public Doc getCurrentDoc() {
        return getUserDoc();
    }

    public Doc getDocInfo() {
        return getUserDoc();
    }

    public Doc getDoctor() {
        return getUserDoc();
    }

    public void setUser(Doc userDoc) {
        setUserDoc(userDoc);
    }

    public void setDoc(Doc userDoc) {
        setUserDoc(userDoc);
    }

    public NurseLoginRes.LoginUserInfo getNurseInfo() {
        return getLoginUserInfo();
    }

    public NurseLoginRes.LoginUserInfo getUserInfo() {
        return getLoginUserInfo();
    }

    public NurseLoginRes.LoginUserInfo getNurseUser() {
        return getLoginUserInfo();
    }

    public NurseLoginRes.LoginUserInfo getNurse() {
        return getLoginUserInfo();
    }

    public NurseLoginRes.LoginUserInfo getAccount() {
        return getLoginUserInfo();
    }

    public void setNurse(NurseLoginRes.LoginUserInfo loginUserInfo) {
        setLoginUserInfo(loginUserInfo);
    }

    public void saveUserInfo(NurseLoginRes.LoginUserInfo loginUserInfo) {
        setLoginUserInfo(loginUserInfo);
    }

    public String getUserSig() {
        // Reads the static field, which is empty until other code assigns it.
        return userSig;
    }

    /**
     * 登录成功后
     */
    public void onLogin() {

    }
}
