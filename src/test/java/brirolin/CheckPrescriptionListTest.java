package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import brirolin.ui.activity.pre.SignDocNameActivity;
import brirolin.ui.activity.pre_clinic.CheckPreListActivityClinic;
import brirolin.ui.activity.pre_clinic.PreListActivityClinic;
import brirolin.ui.activity.pre_clinic.PreListActivityClinicDeCheckNew;

import modulebase.net.res.user.Doc;
import modulebase.ui.event.PopupEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The pharmacist's audit list (the home page's "CheckPreListActivityClinic") shows the
 * prescriptions waiting for audit; one refused with the reason from the refusal popup moves to
 * 已拒绝. The seeded pharmacist is asked to sign first, and one passed from its detail moves to
 * 已通过, where it opens as its PDF, as it does from the doctor's 门诊处方.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPrescriptionListTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void refusesAPrescriptionOfTheAuditList() {
        Doctor.signIn();
        CheckPreListActivityClinic activity = Robolectric.buildActivity(CheckPreListActivityClinic.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rc_data);
        Doctor.waitFor(() -> Doctor.shows(activity, "陈晓"));
        assertTrue(Doctor.shows(activity, "陈晓"));
        // Only one prescription waits for audit at the start.
        assertEquals(1, list.getAdapter().getItemCount());
        // The screen asks for the list twice as it opens: the second answer comes before the refusal.
        server.Replies.settle();

        Doctor.find(activity, "拒绝").performClick();
        PopupEvent reason = new PopupEvent();
        reason.content = "剂量超出常规用量";
        // The reason is handed in as the refusal popup would hand it, without opening the popup.
        activity.onPopupBack(1322, 0, reason);
        // A refused prescription leaves the waiting list.
        Doctor.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        // The refused tab loads from the server, so its count is waited for.
        activity.findViewById(R.id.tv_refuse).performClick();
        Doctor.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        Doctor.waitFor(() -> Doctor.shows(activity, "拒绝原因：剂量超出常规用量"));
        assertTrue(Doctor.shows(activity, "拒绝原因：剂量超出常规用量"));
        // 全部 still lists the prescription that was not audited beside the refused one.
        activity.findViewById(R.id.tv_all).performClick();
        Doctor.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void thePharmacistPassesAPrescriptionFromItsDetail() {
        Doc pharmacist = Doctor.signIn();
        // These fields are set before the screen is built, so it opens as a pharmacist.
        pharmacist.id = "1003";
        pharmacist.docType = "PHAR";
        CheckPreListActivityClinic activity = Robolectric.buildActivity(CheckPreListActivityClinic.class).setup().get();
        // Waits for both the list and the started sign screen, which come from separate replies.
        Doctor.waitFor(() -> Doctor.shows(activity, "陈晓") && shadowOf(activity).peekNextStartedActivity() != null);
        // Taking the sign screen's intent off the queue leaves the detail's intent next.
        assertEquals(SignDocNameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        Doctor.find(activity, "查看详情").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PreListActivityClinicDeCheckNew detail = Robolectric.buildActivity(PreListActivityClinicDeCheckNew.class, intent).setup().get();
        assertTrue(Doctor.shows(detail, "陈晓 男 45岁"));
        // A drug row shows its count and unit, then its spec (not "110g").
        assertTrue(Doctor.shows(detail, "1g  10g"));
        detail.findViewById(R.id.rl_bottom).findViewById(R.id.tv_sign).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Doctor.waitFor(detail::isFinishing);
        RecyclerView list = activity.findViewById(R.id.rc_data);
        Doctor.waitFor(() -> list.getAdapter().getItemCount() == 0);

        activity.findViewById(R.id.tv_checked).performClick();
        Doctor.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Lets the passed tab's rows lay out before its button is searched for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Doctor.find(activity, "查看详情").performClick();
        // The passed prescription opens with its PDF's address as the extra.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("arg0").endsWith("/files/recipe.pdf"));

        PreListActivityClinic doctors = Robolectric.buildActivity(PreListActivityClinic.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(doctors, "陈晓"));
        Doctor.find(doctors, "查看详情").performClick();
        // The doctor's list opens the PDF only after a reply, unlike the pharmacist's list above.
        Doctor.waitFor(() -> shadowOf(doctors).peekNextStartedActivity() != null);
        assertTrue(shadowOf(doctors).getNextStartedActivity().getStringExtra("arg0").endsWith("/files/recipe.pdf"));
    }
}
