package brirolin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;

import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in server with the base-URL setting pointed at it, and its seeded doctor signed in.
 */
final class Doctor {

    private Doctor() {
    }

    static Doc signIn() {
        MainApplication2.appContext = RuntimeEnvironment.getApplication();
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
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether a text view of the screen shows the text.
     */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
