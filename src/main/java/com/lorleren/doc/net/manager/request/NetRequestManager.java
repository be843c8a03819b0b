/*
 * Refreshes the logged-in doctor's profile. doRequest sends a ResetFinishRequest with this object
 * as its callback, and OnBack stores the returned doctor in MainApplication2 while keeping the
 * isLogin flag of the stored one. Nothing is sent when no doctor is stored.
 */
package com.lorleren.doc.net.manager.request;

import com.retrofits.net.common.RetrofitConfig;

import maccount.net.account.ResetFinishRequest;
import maccount.net.res.user.UserInfo;

import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;

/**
 * 启动时的请求：已登录的医生，重新获取其资料并保存
 */
public class NetRequestManager implements RetrofitConfig {
    private static NetRequestManager instance;
    private ResetFinishRequest userInfoRequest;

    public static NetRequestManager getInstance() {
        if (instance == null) {
            instance = new NetRequestManager();
        }
        return instance;
    }

    public void doRequest() {
        if (!MainApplication2.getInstance().hasUserDoc()) {
            return;
        }
        // The request object is built once and reused by later calls.
        if (userInfoRequest == null) {
            userInfoRequest = new ResetFinishRequest(this);
        }
        userInfoRequest.doRequest();
    }

    @Override
    public void OnBack(int what, Object obj, String msg, String tag) {
        // 10203: ResetFinishRequest 的用户信息
        if (what != 10203) {
            return;
        }
        Doc doc = MainApplication2.getInstance().getUserDoc();
        UserInfo info = (UserInfo) obj;
        // Stores nothing when the stored doctor was cleared meanwhile, as ForceLogoutManager does,
        // or when the result holds no doctor.
        if (doc == null || info.doc == null) {
            return;
        }
        info.setDocPrivate();
        // The fetched doctor replaces the stored one, so the local login flag is carried over to
        // it first.
        info.doc.isLogin = doc.isLogin;
        MainApplication2.getInstance().setUserDoc(info.doc);
    }
}
