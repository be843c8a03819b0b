/*
 * Getui push receiver. It keeps the client id only for a logged-in doctor or nurse and posts the
 * id on EventBus. It parses pass-through payloads as PushVo JSON and drops any payload not
 * addressed to the current user. A forced-logout payload leads to a logout; any other payload
 * produces a notification per consult or follow id and posts refresh events. All other callbacks
 * are empty.
 */
package com.lorleren.doc.ui.getui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.mnurse.ui.activity.NurseMainActivity;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lorleren.doc.ui.manager.ForceLogoutManager;
import com.lorleren.doc.ui.manager.NotifyManager;
import com.lorleren.doc.ui.activity.MainActivity;
import com.retrofits.utils.JsonUtils;

import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.db.notify.NotifyBean;
import modulebase.db.notify.NotifyBeanManager;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.event.ClientIdEvent;

import org.greenrobot.eventbus.EventBus;

public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) { //获取到个推id
        LogUtil.log("PushService", "推送id获取成功:" + clientId);
        // The id is dropped only when neither a doctor nor a nurse is logged in; either login is
        // enough to keep it.
        if (!((MainApplication2) context.getApplicationContext()).hasUserDoc()&&!((MainApplication2) context.getApplicationContext()).hasLoginUserInfo()) {
            LogUtil.log("PushService", "未登录不上传-----------");
            return;
        }
        // The id is stored in the static field first, so that listeners reacting to the event can
        // also read it there.
        MainApplication2.userSig=clientId;
        EventBus.getDefault().post(new ClientIdEvent(clientId));
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        LogUtil.log("PushService", "推送透传数据 标准医院医生端");
        if (msg == null) {
            return;
        }
        byte[] payload = msg.getPayload();
        if (payload == null || payload.length == 0) {
            return;
        }
        // Decoded with the platform default charset.
        String data = new String(payload);
        LogUtil.log("PushService：标准医院医生端", "推送透传数据/n" + data);
        // A null parse result ends handling with no notification.
        PushVo pushVo = JsonUtils.fromJson(data, PushVo.class);
        if (pushVo == null) {
            return;
        }
        Doc doc = ((MainApplication2) context.getApplicationContext()).getUserDoc();
        // If no doctor is logged in, a logged-in nurse is accepted instead. Setting doc to null
        // marks nurse mode for the checks below; if no one is logged in, the payload is dropped.
        if (doc == null || !doc.isLogin) {
            //医护的登入检验
            NurseLoginRes.LoginUserInfo loginUserInfo = ((MainApplication2) context.getApplicationContext()).getLoginUserInfo();
            boolean hasLoginUserInfo = ((MainApplication2) context.getApplicationContext()).hasLoginUserInfo();
            if (loginUserInfo != null && hasLoginUserInfo) {
                doc = null;
            } else {
                LogUtil.log("PushService：标准医院医生端", "推送透传数据(未登录)");
                //没登入的不进行消息分发
                return;
            }
        }
        //判断是否是自己的消息
        if (doc != null) {
            // A null pushVo.userId never equals the doctor id, so such a payload is dropped.
            if (!doc.id.equals(pushVo.userId)) {//不符合本用户的推送消息不做处理
                LogUtil.log("PushService：标准医院医生端", "推送透传数据(非本用户的推送)");
                return;
            }
        }else{
            // For a nurse, the stored id must equal pushVo.userId.
            if (!TextUtils.equals(((MainApplication2) context.getApplicationContext()).getLoginUserInfo().getId(), pushVo.userId)) {//不符合本用户的推送消息不做处理
                LogUtil.log("PushService：标准医院护士端", "推送透传数据(非本用户的推送)");
                return;
            }
        }

        // The role's main screen is started with type "2" and the alert text before the logout
        // runs. A null doc means nurse mode, so nurses go to NurseMainActivity.
        if (pushVo.isLoginOut()) {
            if (doc == null) {
                ActivityNavigator.startWithMessage(NurseMainActivity.class, "2", pushVo.alertBody);
            } else {
                ActivityNavigator.startWithMessage(MainActivity.class, "2", pushVo.alertBody);
            }
            ForceLogoutManager.getInstance().logout();
            return;
        }

        dispatchPush(context, pushVo);
    }

    private void dispatchPush(Context context, PushVo pushVo) { //分发求诊通知
        if (pushVo == null) {
            LogUtil.log("推送数据", "null");
            return;
        }

        // A null target means the push type has no mapping, so no notification is shown and no
        // event is posted.
        RefreshTarget target = pushVo.getRefreshClass();

        if (target == null) {
            LogUtil.log("推送数据", "推送类型未定义");
            return;
        }

        //构建跳转
        Intent intent = new Intent(context, target.targetClass);
        intent.putExtra("push", "true");
        intent.putExtra("consultId", pushVo.consultId);
        intent.putExtra("followId", pushVo.followId);
        intent.putExtra("consultType", pushVo.consultType);

        //消息通知点亮构建
        String consultId = pushVo.consultId;
        // When consultId is empty, the follow id becomes the key, so consult and follow-up pushes
        // each group under their own id.
        if (TextUtils.isEmpty(consultId)) {
            consultId = pushVo.followId;
        }
        NotifyBean bean = NotifyBeanManager.findByConsultId(consultId);
        if (bean == null) {
            // A new key gets the largest stored id plus one; for example, a stored maximum of 4
            // gives 5. Later pushes with the same key reuse the saved id instead of creating a new
            // one.
            int maxId = NotifyBeanManager.getMaxNotifyId();
            bean = new NotifyBean();
            bean.consultId = consultId;
            //通知id累加
            bean.notifyId = maxId + 1;
            //新建的保存到数据库
            NotifyBeanManager.saveNotifyBean(bean);
        }
        LogUtil.log("------", "通知id：" + bean.notifyId);
        //保存单次通知id
        NotifyManager notifyManager = NotifyManager.getInstance(context);
        // The key and the value are both the id as text; for example, id 5 stores "5" under "5".
        intent.putExtra(bean.notifyId + "", bean.notifyId + "");
        notifyManager.showNotification(pushVo.alertTitle, pushVo.alertBody, "标准医院", intent, bean.notifyId);
        notifyManager.markUnread(bean.notifyId);
        //事件刷新
        for (int i = 0; i < target.events.size(); i++) {
            EventBus.getDefault().post(target.events.get(i));
        }
    }

    /**
     * The remaining callbacks are left empty, so notification arrival, clicks, online state and
     * command results are ignored.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

}
