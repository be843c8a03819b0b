/*
 * Asks for an IM re-login when one is needed. refresh posts a SigExpiredEvent on the default
 * EventBus only when a doctor is stored and the IM SDK is not logged in; the subscribers fetch the
 * signature and log in.
 */
package com.lorleren.doc.ui.im;

import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.EventBus;

import modulebase.ui.activity.MainApplication2;
import modulebase.ui.event.SigExpiredEvent;

/**
 * 回到前台时刷新聊天：医生已登录而IM已断开时，让主页重新取签名并登录IM
 */
public class ImSession {
    private static ImSession instance;

    public static ImSession getInstance() {
        if (instance == null) {
            instance = new ImSession();
        }
        return instance;
    }

    public void refresh() {
        if (!MainApplication2.getInstance().hasUserDoc()) {
            return;
        }
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            return;
        }
        EventBus.getDefault().post(new SigExpiredEvent());
    }
}
