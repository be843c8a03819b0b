package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;

import brirolin.net.res.pre.GetDiagnoseRes;
import brirolin.net.res.pre.GetDurgListRes;
import brirolin.ui.activity.pre.MDrugCenterActivity;
import brirolin.ui.activity.pre.MPrescriptionActivity;

import modulebase.ui.bean.PatientBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Prescribing for a consult's patient: without a diagnosis the app says so; the drug's popup
 * refuses an empty dose; with the diagnosis and drug the other screens hand on, the prescription
 * is saved and the screen closes. The drug centre lists the server's drugs; a drug's popup
 * takes the doctor's saved dosing for it, and a chosen drug is counted on its type.
 */
@RunWith(RobolectricTestRunner.class)
public class PrescribeTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void savesThePrescription() {
        Doctor.signIn();
        PatientBean patient = new PatientBean();
        patient.consulterId = "3001";
        patient.consultInfoId = "4004";
        Intent intent = new Intent().putExtra("bean", patient);
        MPrescriptionActivity activity = Robolectric.buildActivity(MPrescriptionActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_bottom).performClick();
        assertEquals("请选择疾病诊断", ShadowToast.getTextOfLatestToast());

        GetDiagnoseRes.GetDiagnoseObj diagnose = new GetDiagnoseRes.GetDiagnoseObj();
        diagnose.id = "8201";
        diagnose.dicName = "原发性高血压";
        EventBus.getDefault().post(diagnose);
        ArrayList<GetDurgListRes.DrugObj> drugs = new ArrayList<>();
        GetDurgListRes.DrugObj drug = new GetDurgListRes.DrugObj();
        drug.id = "8101";
        drug.title = "美托洛尔缓释片";
        drugs.add(drug);
        EventBus.getDefault().post(drugs);

        RecyclerView drugList = activity.findViewById(R.id.rc_drug);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drugList.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        Doctor.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow dose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dose.getContentView().findViewById(R.id.tv_confirm111).performClick();
        assertEquals("请填写单次剂量", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_bottom).performClick();

        Doctor.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDrugCentreListsTheServersDrugs() {
        Doctor.signIn();
        PatientBean patient = new PatientBean();
        patient.consulterId = "3001";
        MPrescriptionActivity activity = Robolectric.buildActivity(MPrescriptionActivity.class,
                new Intent().putExtra("bean", patient)).setup().get();
        activity.findViewById(R.id.rl_add_drug).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MDrugCenterActivity.class.getName(), started.getComponent().getClassName());
        MDrugCenterActivity centre = Robolectric.buildActivity(MDrugCenterActivity.class, started).setup().get();

        RecyclerView drugs = centre.findViewById(R.id.rc_right);
        Doctor.waitFor(() -> drugs.getChildCount() > 0 && drugs.getChildAt(0).findViewById(R.id.tv_add) != null);
        drugs.getChildAt(0).findViewById(R.id.tv_add).performClick();
        Doctor.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView usage = popup.getContentView().findViewById(R.id.tv_method);
        Doctor.waitFor(() -> "口服".contentEquals(usage.getText()));
        assertEquals("口服", usage.getText().toString());
        ((EditText) popup.getContentView().findViewById(R.id.tv_dose)).setText("1");
        popup.getContentView().findViewById(R.id.tv_confirm111).performClick();
        RecyclerView types = centre.findViewById(R.id.rc_left);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1", ((TextView) types.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
    }
}
