package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import brirolin.ui.activity.MDocConsultDetailsActivity;
import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.activity.pre.MPrescriptionActivity;
import brirolin.ui.activity.pre.SignDocNameActivity;

import java.util.ArrayList;
import java.util.Arrays;

import modulebase.ui.bean.PatientBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Text consults: the pager lists the new consults from the stand-in server, a consult's details
 * show its patient, and once the doctor takes the consult a reply sent on the chat screen shows
 * as a row of its message list; its keyboard's 开处方 asks for the signature, then opens the
 * prescription for the consult's patient.
 */
@RunWith(RobolectricTestRunner.class)
public class TextConsultTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void listsConsultsAndRepliesToOne() {
        Doctor.signIn();
        MDocConsultPagerActivtity pager = Robolectric.buildActivity(MDocConsultPagerActivtity.class).setup().get();
        RecyclerView list = pager.findViewById(R.id.rv);
        Doctor.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);

        Intent intent = new Intent().putExtra("arg0", "4002");
        MDocConsultDetailsActivity details = Robolectric.buildActivity(MDocConsultDetailsActivity.class, intent).setup().get();
        Doctor.waitFor(() -> Doctor.shows(details, "刘婷"));
        assertTrue(Doctor.shows(details, "刘婷"));

        Doctor.find(details, "接诊").performClick();
        View keyboard = details.findViewById(R.id.chat_key_board_layout);
        Doctor.waitFor(() -> keyboard.getVisibility() == View.VISIBLE);
        ((EditText) details.findViewById(R.id.chat_et)).setText("建议做24小时动态心电图");
        details.findViewById(R.id.chat_send_tv).performClick();
        Doctor.waitFor(() -> Doctor.shows(details, "建议做24小时动态心电图"));
        assertTrue(Doctor.shows(details, "建议做24小时动态心电图"));

        details.findViewById(R.id.chat_more_tv).performClick();
        details.findViewById(R.id.chat_send_pre_tv).performClick();
        SignDocNameActivity sign = Robolectric.buildActivity(SignDocNameActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(new ArrayList<>(Arrays.asList(new GesturePoint(10, 10, 1), new GesturePoint(90, 60, 2)))));
        ((GestureOverlayView) sign.findViewById(R.id.gov)).setGesture(gesture);
        sign.findViewById(R.id.tv_save).performClick();
        Doctor.waitFor(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent prescribe = shadowOf(sign).getNextStartedActivity();
        assertEquals(MPrescriptionActivity.class.getName(), prescribe.getComponent().getClassName());
        assertEquals("刘婷", ((PatientBean) prescribe.getSerializableExtra("bean")).name);
    }
}
