/*
 * Robolectric tests feed push payloads to the app's receivers and check what comes out: posted
 * notifications and their target screens, the launcher badge broadcast, EventBus ActivityEvents,
 * and the forced log-out path. Each test signs a doctor in with SignedIn.doctor, builds a message
 * from a JSON string through message(), and calls the service or receiver directly. badge reads
 * the count from the latest broadcast, and Events collects type 1 events while it is registered.
 * StubServer is stopped after every test.
 */
package com.lorleren.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import brirolin.ui.activity.phar.MDocConsultPharDetailsActivity;

import com.igexin.sdk.message.GTTransmitMessage;
import com.lorleren.doc.ui.activity.MainActivity;
import com.lorleren.doc.ui.getui.PushIntentService;
import com.lorleren.doc.ui.receive.QqMessageReceiver;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import maccount.SignedIn;
import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.db.notify.NotifyBeanManager;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.event.ActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * A message the push stand-ins hand to the app becomes a notification and the screens'
 * events, or, for a forced log-out, the offline notice on the main screen with the user logged out.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Stops the server after every test so a later test does not reuse its state.
     */
    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void consultReplyBecomesANotification() {
        SignedIn.doctor();
        Application app = RuntimeEnvironment.getApplication();
        new PushIntentService().onReceiveMessageData(app, message("{\"type\":\"CONSULT_REPLY\",\"consultId\":\"3001\","
                + "\"userId\":\"1001\",\"alertTitle\":\"问诊回复\",\"alertBody\":\"患者回复了您的问诊\"}"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // A single consult reply posts exactly one notification, titled with the payload's
        // alertTitle.
        assertEquals(1, shown.size());
        assertEquals("问诊回复", shadowOf(shown.get(0)).getContentTitle().toString());
    }

    /** Three consults pushed badge the launcher; reading one of them takes it off the badge. */
    @Test
    public void readingAPushedConsultTakesItOffTheBadge() {
        SignedIn.doctor();
        Application app = RuntimeEnvironment.getApplication();
        // Three distinct consult ids are pushed, so each one counts separately on the badge.
        for (String consultId : new String[]{"3001", "3002", "3003"}) {
            new PushIntentService().onReceiveMessageData(app, message("{\"type\":\"CONSULT_REPLY\",\"consultId\":\"" + consultId
                    + "\",\"userId\":\"1001\",\"alertTitle\":\"问诊回复\",\"alertBody\":\"患者回复了您的问诊\"}"));
        }
        // The badge is read after all three pushes and is then expected to drop by exactly one.
        int unread = badge(app);
        // What NotifyBeanManager.handleNotifyBean hands the application when the consult's details have loaded.
        ((MainApplication2) app).onEventCode(app, NotifyBeanManager.findByConsultId("3001").notifyId);
        assertEquals(unread - 1, badge(app));
    }

    /**
     * Takes the most recent broadcast, checks that it is the badge update, and returns its
     * badge_count, or -1 when the extra is missing. With no broadcast sent yet, get(-1) throws and
     * the test fails.
     */
    private static int badge(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent badge = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        return badge.getIntExtra("badge_count", -1);
    }

    @Test
    public void medicationConsultReplyOpensThePharmacistConsult() {
        SignedIn.doctor();
        Application app = RuntimeEnvironment.getApplication();
        // The same reply type with consultType MEDICATION must route to the pharmacist consult
        // screen instead of the default.
        new PushIntentService().onReceiveMessageData(app, message("{\"type\":\"CONSULT_REPLY\",\"consultId\":\"4007\","
                + "\"consultType\":\"MEDICATION\",\"userId\":\"1001\",\"alertTitle\":\"问诊回复\",\"alertBody\":\"患者回复了您的问诊\"}"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The notification's PendingIntent is unwrapped through its shadow to read the activity it
        // would start.
        assertEquals(MDocConsultPharDetailsActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void logOutPushShowsTheOfflineNoticeThenTheLogInPage() {
        SignedIn.doctor();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        new PushIntentService().onReceiveMessageData(app, message("{\"type\":\"USER_LOGOUT\",\"userId\":\"1001\","
                + "\"alertBody\":\"您的账号已在其他设备登录，\"}"));

        // The log-out push itself starts MainActivity with arg0 "2", and the signed-in user is
        // cleared at that point, before any screen reacts.
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("2", notice.getStringExtra("arg0"));
        assertNull(MainApplication2.getInstance().getUserDoc());
        // The running main screen (single task) takes the intent as Android hands it over.
        main.pause().newIntent(notice).resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("下线通知", ((TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        // Confirming the notice's right button leads to the log-in screen.
        dialog.findViewById(R.id.btn_right_tv).performClick();
        assertEquals(MAccountLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shownTpnsNotificationPostsTheConsultEvents() {
        SignedIn.doctor();
        Events events = new Events();
        // The subscriber is registered only around onReceive, so only events posted during that
        // call are counted.
        EventBus.getDefault().register(events);
        Intent shown = new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED)
                .putExtra(XGPushBaseReceiver.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"type\":\"CONSULT_REPLY\",\"consultId\":\"3001\","
                        + "\"userId\":\"1001\"}");
        new QqMessageReceiver().onReceive(RuntimeEnvironment.getApplication(), shown);
        EventBus.getDefault().unregister(events);

        // The consult pager, the consult details (with the notification's id) and the main screen.
        assertEquals(3, events.consult.size());
        assertEquals("3001", events.consult.get(1).id);
        assertEquals(7, events.consult.get(1).notificationId);
    }

    /**
     * EventBus subscriber that keeps only ActivityEvents of type 1, in arrival order.
     */
    public static class Events {
        final List<ActivityEvent> consult = new ArrayList<>();

        @Subscribe
        public void onEvent(ActivityEvent event) {
            if (event.type == 1) consult.add(event);
        }
    }

    /**
     * Wraps the JSON as the UTF-8 bytes of a transmit message's payload; UTF-8 keeps the Chinese
     * text intact.
     */
    private static GTTransmitMessage message(String json) {
        GTTransmitMessage message = new GTTransmitMessage();
        message.setPayload(json.getBytes(StandardCharsets.UTF_8));
        return message;
    }
}
