/*
 * Holds process-wide setup for the app: a name-to-Activity-class lookup, push-vendor registration,
 * and tracking of whether the app is in the foreground or background. registerPushChannel picks
 * the Xiaomi or Huawei channel and then installs a ForegroundTracker. That tracker counts started
 * activities, switches the V2TIM offline push manager between foreground and background mode, and
 * registers listeners for updating the badge. A shared configChanging flag passes state from
 * onActivityStopped to the next onActivityCreated and onActivityStarted, so a recreation caused by
 * a configuration change does not count as leaving or re-entering the app.
 */
package com.lorleren.doc.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.aip.fp.FaceLoginActivity;
import com.example.mmapgaode.ui.activity.HandRingActivity;
import com.example.mnurse.ui.activity.EndServiceActivity;
import com.example.mnurse.ui.activity.MMsgListActivity;
import com.example.mnurse.ui.activity.NurseCashOutActivity;
import com.example.mnurse.ui.activity.NurseEditPasswordActivity;
import com.example.mnurse.ui.activity.NurseMainActivity;
import com.example.mnurse.ui.activity.NurseVarifyCertificationActivity;
import com.example.mnurse.ui.activity.PhysicalListActivity;
import com.example.mnurse.ui.activity.ShareAppActivity;
import com.example.mnurse.ui.activity.disease.DiseaseQuestionShowActivity;
import com.example.mnurse.ui.activity.pdf.PdfActivityShowSign;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.push.HmsMessaging;
import com.igexin.sdk.PushManager;
import com.elvitec.pat.mhealthcare.ui.activity.AllAuthorizedDataActivity;
import com.elvitec.pat.mhealthcare.ui.activity.HealthcareActivity;
import com.elvitec.pat.mhealthcare.ui.activity.authorize.AuthorizeActivity;
import com.elvitec.pat.mhealthcare.ui.activity.health_control.HealthControlActivity;
import com.lorleren.doc.ui.activity.launch.LaunchActivity;
import com.lorleren.doc.ui.manager.NotifyManager;
import com.lorleren.doc.ui.im.ImSession;
import com.lorleren.doc.ui.thirdpush.HUAWEIHmsMessageService;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.xiaomi.mipush.sdk.MiPushClient;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.activity.account.MAccountRelatedActivity;
import maccount.ui.activity.face.MAccountFaceManageActivity;
import maccount.ui.activity.help.HelpActivity;

import brirolin.ui.activity.MDocConsultDetailsActivity;
import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.activity.MDocPhoneConsultDetailsActivity;
import brirolin.ui.activity.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.drug_video.MDocDrugVideoActivity;
import brirolin.ui.activity.far.MDocConsultFarPagerActivity;
import brirolin.ui.activity.nurse.MNurseConsultPagerActivtity;
import brirolin.ui.activity.nurse.phone.MNurseConsultPhonePagerActivity;
import brirolin.ui.activity.nurse.video.MNurseConsultVideoPagerActivity;
import brirolin.ui.activity.phar.MDocConsultPharPagerActivity;
import brirolin.ui.activity.phone.MDocConsultPhonePagerActivity;
import brirolin.ui.activity.pre_clinic.CheckPreListActivityClinic;
import brirolin.ui.activity.pre_clinic.DiseaseListActivityClinic;
import brirolin.ui.activity.pre_clinic.PreListActivityClinic;
import brirolin.ui.activity.service.BriroLinServiceOnlineActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;

import mdistance.ui.activity.MDistanceWorkHomeActivity;
import mdistance.ui.activity.examine.ChecksActivity;
import mdistance.ui.activity.examine.MDistanceExaminesActivity;

import mhos.ui.activity.dept.HospitalDeptsActivity;
import mhos.ui.activity.doc.HospitalDocsActivity;

import modulebase.chatconfig.ChatConfig;
import modulebase.util.LogUtil;
import modulebase.ui.activity.MainApplication2;

import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.MDocSettingActivity;
import dranodor.ui.activity.article.MDocArtDetailActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.article.MDocArticlesOptionActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.helper.MDocHosHelperActivity;
import dranodor.ui.activity.income.DocIncomeActivity;
import dranodor.ui.activity.know.KnowsActivity;
import dranodor.ui.activity.loading.LoadingVideoActivity;
import dranodor.ui.activity.nurse.MNurseSettingActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;

import mpat.ui.activity.language.DocCommonTalkActivity;
import mpat.ui.activity.pats.details.PatListActivity;
import mpat.ui.activity.referral.ReferralApplyActivity;
import mpat.ui.activity.referral.ReferralStartActivity;

import mplus.ui.activity.PlusManagerActivity;

public class MainApplication extends MainApplication2 {
   /**
    * Log tag used by every Log call in the push registration and in ForegroundTracker.
    */
   public String tag = "MainApplication";
    /**
     * Static reference to the running application; it stays null until onCreate has run.
     */
    public static MainApplication instance2;

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so disabling XG auto-init here puts the flag in
        // place before super.onCreate and anything it starts.
        super.attachBaseContext(base);
        // 关闭信鸽SDK的自动初始化
        XGPushConfig.setAutoInit(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance2 = this;
    }

    /**
     * Returns null if called before onCreate has assigned instance2.
     */
    public static MainApplication getInstance2() {
        return instance2;
    }

    /**
     * Resolves a plain class-name string to an Activity class with an exact, case-sensitive String
     * switch. A null or empty name returns null without logging, and an unknown name logs and
     * returns null, so callers must handle null. For example, "HelpActivity" yields
     * HelpActivity.class, while "helpActivity" matches no case, logs "跳转activity:helpActivity",
     * and returns null.
     */
    @Override
    public Class<?> getActivityClass(String name) {
        // TextUtils.isEmpty covers both null and the empty string; the null check also matters
        // because a switch on a null String throws NullPointerException.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Class<?> cls = null;
        switch (name) {
            case "MainActivity":
                cls = MainActivity.class;
                break;
            case "DocCommonTalkActivity":
                cls = DocCommonTalkActivity.class;
                break;
            case "MAccountLoginActivity":
                cls = MAccountLoginActivity.class;
                break;
            case "MDocArticlesActivity":
                cls = MDocArticlesActivity.class;
                break;
            case "MDocArticlesOptionActivity":
                cls = MDocArticlesOptionActivity.class;
                break;
            case "MDocArtDetailActivity":
                cls = MDocArtDetailActivity.class;
                break;
            case "MDocCardActivity":
                cls = MDocCardActivity.class;
                break;
            case "MDocPhotosActivity":
                cls = MDocPhotosActivity.class;
                break;
            case "DocIncomeActivity":
                cls = DocIncomeActivity.class;
                break;
            case "DocEvaluatesActivity":
                cls = DocEvaluatesActivity.class;
                break;
            case "PlusManagerActivity":
                cls = PlusManagerActivity.class;
                break;
            case "MDistanceExaminesActivity":
                cls = MDistanceExaminesActivity.class;
                break;
            case "MDocSettingActivity":
                cls = MDocSettingActivity.class;
                break;
            case "MDocConsultPagerActivtity":
                cls = MDocConsultPagerActivtity.class;
                break;
            case "MDocConsultDetailsActivity":
                cls = MDocConsultDetailsActivity.class;
                break;
            case "MDistanceWorkHomeActivity":
                cls = MDistanceWorkHomeActivity.class;
                break;
            case "MDocHosHelperActivity":
                cls = MDocHosHelperActivity.class;
                break;
            case "PatListActivity":
                cls = PatListActivity.class;
                break;
            case "MAccountRelatedActivity":
                cls = MAccountRelatedActivity.class;
                break;
            case "ChecksActivity":
                cls = ChecksActivity.class;
                break;
            case "MDocConsultPhonePagerActivity":
                cls = MDocConsultPhonePagerActivity.class;
                break;
            case "MDocConsultVideoPagerActivity":
                cls = MDocConsultVideoPagerActivity.class;
                break;
            case "MDocVideoConsultDetailsActivity":
                cls = MDocVideoConsultDetailsActivity.class;
                break;
            case "MDocPhoneConsultDetailsActivity":
                cls = MDocPhoneConsultDetailsActivity.class;
                break;
            case "HelpActivity":
                cls = HelpActivity.class;
                break;
            case "NurseMainActivity":
                cls = NurseMainActivity.class;
                break;
            case "EndServiceActivity":
                cls = EndServiceActivity.class;
                break;
            case "NurseEditPasswordActivity":
                cls = NurseEditPasswordActivity.class;
                break;
            case "FaceLoginActivity":
                cls = FaceLoginActivity.class;
                break;
            case "ReferralStartActivity":
                cls = ReferralStartActivity.class;
                break;
            case "ReferralApplyActivity":
                cls = ReferralApplyActivity.class;
                break;
            case "HospitalDeptsActivity":
                cls = HospitalDeptsActivity.class;
                break;
            case "HospitalDocsActivity":
                cls = HospitalDocsActivity.class;
                break;
            // The lookup key differs from the class name: "BriroLinOnlineServiceActivity" maps to
            // BriroLinServiceOnlineActivity. Callers must pass the key exactly as written here.
            case "BriroLinOnlineServiceActivity":
                cls = BriroLinServiceOnlineActivity.class;
                break;
            case "MAccountFaceManageActivity":
                cls = MAccountFaceManageActivity.class;
                break;
            case "MMsgListActivity":
                cls = MMsgListActivity.class;
                break;
            case "NurseCashOutActivity":
                cls = NurseCashOutActivity.class;
                break;
            case "PhysicalListActivity":
                cls = PhysicalListActivity.class;
                break;
            case "NurseVarifyCertificationActivity":
                cls = NurseVarifyCertificationActivity.class;
                break;
            case "AllAuthorizedDataActivity":
                cls = AllAuthorizedDataActivity.class;
                break;
            case "HealthcareActivity":
                cls = HealthcareActivity.class;
                break;
            case "AuthorizeActivity":
                cls = AuthorizeActivity.class;
                break;
            case "HandRingActivity":
                cls = HandRingActivity.class;
                break;
            case "DiseaseQuestionShowActivity":
                cls = DiseaseQuestionShowActivity.class;
                break;
            case "HealthControlActivity":
                cls = HealthControlActivity.class;
                break;
            case "KnowsActivity":
                cls = KnowsActivity.class;
                break;
            case "MNurseConsultPagerActivtity":
                cls = MNurseConsultPagerActivtity.class;
                break;
            case "MNurseSettingActivity":
                cls = MNurseSettingActivity.class;
                break;
            case "MNurseConsultVideoPagerActivity":
                cls = MNurseConsultVideoPagerActivity.class;
                break;
            case "MNurseConsultPhonePagerActivity":
                cls = MNurseConsultPhonePagerActivity.class;
                break;
            case "MDocConsultPharPagerActivity":
                cls = MDocConsultPharPagerActivity.class;
                break;
            case "TRTCVideoCallActivity":
                cls = TRTCVideoCallActivity.class;
                break;
            case "ShareAppActivity":
                cls = ShareAppActivity.class;
                break;
            case "LoadingVideoActivity":
                cls = LoadingVideoActivity.class;
                break;
            case "PdfActivityShowSign":
                cls = PdfActivityShowSign.class;
                break;
            case "MDocConsultFarPagerActivity":
                cls = MDocConsultFarPagerActivity.class;
                break;
            case "CheckPreListActivityClinic":
                cls = CheckPreListActivityClinic.class;
                break;
            case "DiseaseListActivityClinic":
                cls = DiseaseListActivityClinic.class;
                break;
            case "PreListActivityClinic":
                cls = PreListActivityClinic.class;
                break;
            case "MDocDrugVideoActivity":
                cls = MDocDrugVideoActivity.class;
                break;
        }
        // Only reached when no case matched, because every case assigns a non-null class.
        if (cls == null) {
            LogUtil.log("跳转activity:" + name, "没有找到.....");
        }
        return cls;
    }

    @Override
    public void onLogout() {
        // On logout, the igexin PushManager is initialized again with the application context.
        PushManager.getInstance().initialize(getApplicationContext());
    }

    //设置角标
    @Override
    public void onEventCode(Context context, int notifyId) {
        // NotifyBeanManager hands on the notification id of the consult just read; the badge shows the ones left.
        NotifyManager.getInstance(context).markRead(notifyId);
    }

    /**
     * Registers at most one vendor channel: Xiaomi is checked first, so Huawei is used only when
     * isXiaomi is false, and on other devices only the tracker is installed. Each call adds a new
     * ForegroundTracker with its own count, so two calls would send doForeground and doBackground
     * twice.
     */
    public void registerPushChannel() {
        //注册小米推送通道
        if (ChatConfig.isXiaomi()) {
            MiPushClient.registerPush(this, "MI_PUSH_APP_ID_PLACEHOLDER", "MI_PUSH_APP_KEY_PLACEHOLDER");
        }
        //注册华为推送通道
        else if (ChatConfig.isHuawei()) {
            // turnOnPush is asynchronous; the outcome arrives only through this listener and is
            // only logged, so a failure does not stop the tracker registration below.
            HmsMessaging.getInstance(this).turnOnPush()
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.e(tag, "huawei turnOnPush Complete");
                            } else {
                                Log.e(tag, "huawei turnOnPush failed: ret=" + task.getException().getMessage());
                            }
                        }
                    });
        }
        // 监听App是否切换至前台/后台
        registerActivityLifecycleCallbacks(new ForegroundTracker());
    }

    /**
     * 监听App切换至前台或者后台的Tracker。
     * 配置变化导致的销毁和重建虽然会执行onStop和onStart，但会通过configChanging过滤。
     */
    class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        /*
         *  App进程切前后台回调
         *  前台：startedCount从0变成1 调用doForeground。
         *  后台：startedCount从1变成0 调用doBackground。
         */
        private int startedCount = 0;

        /**
         * Records whether the most recently stopped activity stopped because of a configuration
         * change. It is read by the next onActivityCreated and onActivityStarted, then cleared in
         * onActivityStarted.
         */
        private boolean configChanging;
        /**
         * A listener that does nothing with messages; it is added when the app goes to the
         * background and removed when it returns to the foreground.
         */
        private IMEventListener imListener = new IMEventListener() {
            @Override
            public void onNewMessage(V2TIMMessage msg) {
                // 无需处理
            }
        };

        /**
         * While registered (background only), each unread-count change is pushed to the Huawei
         * badge helper, so the launcher badge follows the IM unread total.
         */
        private ConversationManagerKit.MessageUnreadWatcher unreadWatcher = new ConversationManagerKit.MessageUnreadWatcher() {
            @Override
            public void updateUnread(int count) {
                // MainApplication.this is used because plain this would be the anonymous watcher,
                // not a Context.
                HUAWEIHmsMessageService.updateBadge(MainApplication.this, count);
            }
        };

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Log.e(tag, "onActivityCreated bundle: " + savedInstanceState);
            // A non-null bundle without a pending configuration change means the system is
            // restoring an activity after killing the process. Every such restore opens
            // LaunchActivity in a new task, because a start from the Application context requires
            // FLAG_ACTIVITY_NEW_TASK. The restored activity itself is not finished here.
            if (savedInstanceState != null && !configChanging) {
                // 若 savedInstanceState 不为空，则说明该 Activity 曾经被系统杀掉（内存回收）。
                // 此种场景下，重定向到 LaunchActivity
                Intent intent = new Intent(activity, LaunchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainApplication.this.startActivity(intent);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The count is incremented before the check, so the first activity to start takes it
            // from 0 to 1 and triggers foreground handling.
            startedCount++;
            // During a rotation, onActivityStopped drops the count to 0 with configChanging set to
            // true, and the recreated activity raises it back to 1 here. The flag skips foreground
            // handling, just as background handling was skipped on the stop.
            if (startedCount == 1 && !configChanging) {
                Log.e(tag, "application enter foreground");
                // doForeground reports asynchronously; errors are only logged, and the listener
                // removal and refresh below proceed regardless.
                V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(tag, "doForeground err = "
                                + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(tag, "doForeground success");
                    }
                });
                // Removing both the listener and the watcher stops badge updates while the user is
                // in the app; they are added back in onActivityStopped.
                TUIKit.removeIMEventListener(imListener);
                ConversationManagerKit.getInstance().removeUnreadWatcher(unreadWatcher);

                //刷新聊天
                ImSession.getInstance().refresh();
            }
            // Cleared after every start, so the flag affects only the first start following a
            // configuration-change stop.
            configChanging = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Reaching 0 means no activity is visible. During a rotation the count also reaches 0,
            // but background mode is not entered, matching the skipped foreground in onActivityStarted.
            startedCount--;
            if (startedCount == 0 && !activity.isChangingConfigurations()) {
                Log.e(tag, "application enter background");
                // The unread total is taken at the moment the app goes to the background and
                // handed to doBackground as the count for offline push.
                int messageUnreadCount = ConversationManagerKit.getInstance().getUnreadTotal();
                V2TIMManager.getOfflinePushManager().doBackground(messageUnreadCount, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(tag, "doBackground err = " + code + ", desc = " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.i(tag, "doBackground success");
                    }
                });

                //添加监听，用于更新角标
                TUIKit.addIMEventListener(imListener);
                // From here until the next foreground start, unread changes reach the badge
                // through unreadWatcher.
                ConversationManagerKit.getInstance().addUnreadWatcher(unreadWatcher);

            }
            // Set after every stop, so the next onActivityCreated skips the LaunchActivity
            // redirect and the next onActivityStarted skips foreground handling when the stop came
            // from a configuration change.
            configChanging = activity.isChangingConfigurations();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
    
}
