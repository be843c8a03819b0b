/*
 * Clears the session on a forced logout. It drops the network token first, then the stored doctor
 * and login info, and only after that calls onLogout on the application singleton.
 */
package com.lorleren.doc.ui.manager;

import modulebase.net.api.UrlHelper;
import modulebase.ui.activity.MainApplication2;

/**
 * 被迫下线（推送通知账号已在别处登录）：清除登录信息
 */
public class ForceLogoutManager {
    private static ForceLogoutManager instance;

    public static ForceLogoutManager getInstance() {
        if (instance == null) {
            instance = new ForceLogoutManager();
        }
        return instance;
    }

    public void logout() {
        MainApplication2 application = MainApplication2.getInstance();
        UrlHelper.setToken(null);
        application.setUserDoc(null);
        application.setLoginUserInfo(null);
        application.onLogout();
    }
}
