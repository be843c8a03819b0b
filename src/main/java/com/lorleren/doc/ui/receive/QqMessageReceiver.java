/*
 * Receives callbacks from the Tencent push SDK. Only the notification-shown callback acts on the
 * push; the other callbacks are empty or only log. It parses the notification's custom content as
 * a PushVo and drops it unless a doctor or nurse is signed in and the payload's userId matches
 * that account. It then either forces a logout or hands the payload to dispatch. dispatch asks the
 * PushVo for its RefreshTarget and posts each event on the default EventBus in list order.
 */
package com.lorleren.doc.ui.receive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.mnurse.ui.activity.NurseMainActivity;
import com.google.gson.Gson;
import com.lorleren.doc.ui.activity.MainActivity;
import com.lorleren.doc.ui.getui.PushVo;
import com.lorleren.doc.ui.getui.RefreshTarget;
import com.lorleren.doc.ui.manager.ForceLogoutManager;
import com.retrofits.utils.JsonUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;

import org.greenrobot.eventbus.EventBus;

public class QqMessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        String text = "";
        // Returns before logging when either argument is null, so no result is recorded in that
        // case.
        if (context == null || message == null) {
            return;
        }

        // 成功
        if (errorCode == 0) {
             text = "注册成功，token：" + message.getToken();
            Log.e("LogTag", "text");
        } else {
            // 失败
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.e("LogTag", text);
    }

    // 反注册的回调
    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    //设置属性
    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {

    }

    // 删除属性
    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {

    }

    // 透传消息
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {

        Log.e("onTextMessage ", "onTextMessage");
        Log.e("onTextMessage ",new Gson().toJson(message) );

    }

    // 通知点击
    @Override
    public void onNotificationClickedResult(Context context,
                                            XGPushClickedResult message) {
         Log.e("onClickedResult ","onNotificationClickedResult");


    }

    // 通知展示
    @Override
    public void onNotificationShowedResult(Context context,
                                           XGPushShowedResult message) {

        Log.e("onNotificationShowed ","onNotificationShowedResult");

        // The notification id is copied onto the parsed payload so the detail builders can attach
        // it to their events.
        int notifactionId = message.getNotifactionId();
        String customContent = message.getCustomContent();

        LogUtil.Log("PushService：标准医院医生端", "推送透传数据/n" + customContent);

        // With no custom content there is nothing to route, so the push is dropped after being
        // logged.
        if (TextUtils.isEmpty(customContent)) {
            return;
        }
        PushVo pushVo = JsonUtils.fromJson(customContent, PushVo.class);
        if(pushVo==null){
            return;
        }
        pushVo.notifactionId = notifactionId;

        //判断是以哪种身份登录的
        Doc doc = ((MainApplication2) context.getApplicationContext()).getUserDoc();
        // A doctor session is checked first, and a nurse session counts only when there is none;
        // with neither, the push is dropped.
        if (doc == null || !doc.isLogin) {
            NurseLoginRes.LoginUserInfo userInfo = ((MainApplication2) context.getApplicationContext()).getLoginUserInfo();
            boolean isLogin = ((MainApplication2) context.getApplicationContext()).hasLoginUserInfo();

            if (userInfo == null || !isLogin) {
                LogUtil.Log("PushService：标准医院医生端", "推送透传数据(未登录)");
                return;//未登录抛弃该推送
            }
        }


        //判断是不是本用户的
        if (doc != null && doc.isLogin) {
            Log.e("doc .id", doc.id.trim());
            Log.e("pushVo .pushVo", pushVo.toString());
            // The stored doctor id is trimmed but the payload userId is not, so a userId with
            // surrounding spaces fails the match, and a null userId never matches.
            if (!TextUtils.equals(doc.id.trim(), pushVo.userId)) {
                LogUtil.Log("PushService：标准医院医生端", "推送透传数据(非本用户的推送)");
                return;
            }
        } else {
            NurseLoginRes.LoginUserInfo userInfo = ((MainApplication2) context.getApplicationContext()).getLoginUserInfo();
            // For nurses the id must match exactly, and the check is skipped when the user
            // info is null.
            if (userInfo != null && !TextUtils.equals(userInfo.getId(), pushVo.userId)) {
                LogUtil.Log("PushService：标准医院护士端", "推送透传数据(非本用户的推送)");
                return;//非本用户抛弃该推送
            }
        }

        // Logout runs after the ownership check, so only the account's own logout push acts on it.
        // The target screen follows the signed-in role, and ForceLogoutManager.logout runs in both
        // branches before returning.
        if (pushVo.isLoginOut()) {
            if (doc == null || !doc.isLogin) {
                if (((MainApplication2) context.getApplicationContext()).getLoginUserInfo() != null)
                    ActivityNavigator.logoutToActivity(NurseMainActivity.class, "2", pushVo.alertBody);
            } else {
                ActivityNavigator.logoutToActivity(MainActivity.class, "2", pushVo.alertBody);
            }

            ForceLogoutManager.getInstance().logout();
            return;
        }

        dispatch(context, pushVo);

    }

    private void dispatch(Context context, PushVo pushVo) {
        if (pushVo == null) {
            LogUtil.Log("推送数据", "null");
            return;
        }
        // A null target means the type is unmapped, so nothing is posted.
        RefreshTarget refreshTarget = pushVo.getRefreshClass();
        if (refreshTarget == null) {
            // 唤起类对象不存在
            LogUtil.Log("推送数据", "推送类型未定义");
            return;
        }
        // Extras are read from pushVo after getRefreshClass, so they reflect any fields the
        // builder rewrote, such as the fixed consultId from the picture-text issue path.
        Intent intent = new Intent(context, refreshTarget.targetClass);
        intent.putExtra("push", "true");
        intent.putExtra("consultId", pushVo.consultId);
        intent.putExtra("followId", pushVo.followId);
        intent.putExtra("consultType", pushVo.consultType);
        intent.putExtra("orderId", pushVo.orderId);
        if(TextUtils.isEmpty(pushVo.consultId)){
            String followId = pushVo.followId;
        }

        // Events go out in the order the builder added them. EventBus delivers each one to the
        // subscribers registered for its class at that moment.
        int i = 0;
        while (i < refreshTarget.events.size()) {
            //发送数据事件
            EventBus.getDefault().post(refreshTarget.events.get(i));
            i++;
        }
    }

    @Override
    public void onSetAccountResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteAccountResult(Context context, int i, String s) {

    }

    @Override
    public void onQueryTagsResult(Context context, int i, String s, String s1) {

    }
}
