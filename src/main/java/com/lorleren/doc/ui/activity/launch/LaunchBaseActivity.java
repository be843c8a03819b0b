/*
 * Shared launch logic for the launch screens. routeToNextPage picks a target from the login state
 * held by MainApplication and starts the push SDK when a user is logged in. It then runs startup
 * work: file setup, a network request, push channel registration and IM setup. After a one-second
 * delay, DelayHandler opens the target and finishes. Subclasses call routeToNextPage from
 * onCreate.
 */
package com.lorleren.doc.ui.activity.launch;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.igexin.sdk.PushManager;
import com.lorleren.doc.net.manager.request.NetRequestManager;
import com.lorleren.doc.ui.activity.MainActivity;
import com.lorleren.doc.ui.activity.MainApplication;

import modulebase.util.ActivityNavigator;
import modulebase.common.util.FileUtil;

/**
 * 启动页
 */
public class LaunchBaseActivity extends Activity {
    /**
     * Every branch of routeToNextPage overwrites this default before the delayed message reads it.
     */
    private Class<?> targetClass = MainActivity.class;

    protected void routeToNextPage() {
        final DelayHandler handler = new DelayHandler();

        MainApplication application = (MainApplication) getApplication();
        // A doctor account takes precedence. Without one, nurse login info decides the route: if
        // info exists but hasLoginUserInfo is false, the login page is still used.
        if (application.getUserDoc() == null) {
            targetClass = application.getActivityClass("MAccountLoginActivity");
            if (application.getLoginUserInfo() == null) {
                //未登入跳登入页
                targetClass = application.getActivityClass("MAccountLoginActivity");
            } else {
                //已经登入跳主页
                if (application.hasLoginUserInfo()) {
                    // Push is started only on the logged-in branches, so a user sent to the login
                    // page does not start the push SDK here.
                    PushManager.getInstance().initialize(this.getApplicationContext());//初始化个推推送
                    targetClass = application.getActivityClass("NurseMainActivity");
                } else {
                    //未登入跳登入页
                    targetClass = application.getActivityClass("MAccountLoginActivity");
                }
            }
        } else {
            //已经登入跳主页
            targetClass = MainActivity.class;
            PushManager.getInstance().initialize(this.getApplicationContext());//初始化个推推送
        }

        FileUtil.init();
        NetRequestManager.getInstance().doRequest();
        MainApplication.getInstance2().registerPushChannel();
        MainApplication.getInstance2().initIM();
        // The value 1 in "what" is never inspected. The delay gives the startup work and the
        // recommend layout one second before navigation.
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Created with no looper argument, so it is bound to the looper of the thread that calls
     * routeToNextPage. Any message it receives starts targetClass and finishes this activity.
     */
    class DelayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityNavigator.start(targetClass);
            finish();
        }
    }
}
