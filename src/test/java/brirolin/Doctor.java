package brirolin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The stand-in server with the base-URL setting pointed at it, and its seeded doctor signed in.
 */
final class Doctor {

    private Doctor() {
    }

    static Doc signIn() {
        // Screens of earlier tests are never destroyed, so they stay registered on the default
        // bus and would take this test's events (an ArrayList of drugs reaches every screen
        // that takes one): each test starts with a bus of its own.
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // The pagers share one count request, which drops calls while one is on its way: an earlier
            // test's reply that never reached its ended looper would hold it so.
            Field counts = brirolin.net.api.ConsultListRequest.class.getDeclaredField("instance");
            counts.setAccessible(true);
            counts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        MainApplication2.appContext = RuntimeEnvironment.getApplication();
        // Each test starts from the seeded records, whatever an earlier test changed.
        server.StubServer.stop();
        UrlHelper.setBaseUrl(server.StubServer.start());
        UrlHelper.setToken("token-1001");
        Doc doc = new Doc();
        doc.id = "1001";
        doc.docName = "张明";
        doc.hosId = "1200000000";
        doc.deptId = "201";
        doc.deptName = "心血管内科";
        doc.docType = "DOC";
        MainApplication2.getInstance().setUserDoc(doc);
        return doc;
    }

    /**
     * Lets the stand-in server's replies reach the screen until the condition holds (ten seconds
     * at most).
     */
    static void waitFor(BooleanSupplier condition) {
        server.Replies.waitFor(condition);
    }

    /**
     * The stand-in server's answer to a service the test asks it itself (to read its records).
     */
    static String ask(String service) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.StubServer.start()).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("{\"service\": \"" + service + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the details screen on consult 4003, which no one has taken, with its five patient
     * replies taken back by a gift of minus five: tapping 患者无法回复 says no one but the
     * responsible doctor gives replies.
     */
    static void untakenConsultGivesNoReplies(Class<? extends Activity> screen) {
        brirolin.net.api.GiveReplyRequest take = new brirolin.net.api.GiveReplyRequest((what, obj, msg, tag) -> { });
        take.setGiveReply("4003", -5);
        take.doRequest();
        server.Replies.settle();
        Activity details = Robolectric.buildActivity(screen, new Intent().putExtra("arg0", "4003")).setup().get();
        TextView left = details.findViewById(R.id.pic_txt_limit_tv);
        waitFor(() -> left.getText().toString().contains("患者无法回复"));
        left.performClick();
        Assert.assertEquals("非负责医生无法赠送", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the details screen on the first consult (陈晓's) as if it had a video, and switches it
     * by a new intent to the second (刘婷's), which has none: the video is gone.
     */
    static void newIntentDropsVideo(Class<? extends Activity> screen, String first, String second) throws ReflectiveOperationException {
        ActivityController<? extends Activity> details = Robolectric.buildActivity(screen, new Intent().putExtra("arg0", first)).setup();
        waitFor(() -> shows(details.get(), "陈晓"));
        screen.getField("videoUrl").set(details.get(), "http://files/" + first + ".mp4");
        details.newIntent(new Intent().putExtra("consultId", second));
        waitFor(() -> shows(details.get(), "刘婷"));
        Assert.assertNull(screen.getField("videoUrl").get(details.get()));
    }

    /**
     * Whether a text view of the screen shows the text.
     */
    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /**
     * The text view of the screen that shows the text, or null.
     */
    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * The text view in the view that shows the text, or null.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
