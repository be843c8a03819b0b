package brirolin;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.ArrayList;

import brirolin.net.res.pre_clinic.DiagnoseClinic;
import brirolin.net.res.pre_clinic.DrugClinic;
import brirolin.net.res.pre_clinic.PatInfoClinic;
import brirolin.ui.activity.pre_clinic.MPrescriptionActivityClinicChinese;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The clinic (Chinese medicine) prescription is submitted only with a diagnosis, a drug and a
 * decoction style: each missing one is named by the app's own message, in that order.
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicPrescriptionTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void submitChecksDiagnosisDrugAndDecoction() {
        Doctor.signIn();
        PatInfoClinic patInfo = new PatInfoClinic();
        patInfo.userInfo = new PatInfoClinic.UserInfo();
        patInfo.userInfo.compatName = "陈晓";
        Intent intent = new Intent().putExtra("bean", patInfo);
        MPrescriptionActivityClinicChinese activity = Robolectric.buildActivity(MPrescriptionActivityClinicChinese.class, intent).setup().get();

        Doctor.find(activity, "提交处方").performClick();
        assertEquals("请选择疾病诊断", ShadowToast.getTextOfLatestToast());

        DiagnoseClinic diagnose = new DiagnoseClinic();
        diagnose.diagnosisName = "原发性高血压";
        EventBus.getDefault().post(diagnose);
        Doctor.find(activity, "提交处方").performClick();
        assertEquals("请选择药品", ShadowToast.getTextOfLatestToast());

        ArrayList<DrugClinic> drugs = new ArrayList<>();
        DrugClinic drug = new DrugClinic();
        drug.name = "黄芪";
        drug.amout = "10";
        drugs.add(drug);
        EventBus.getDefault().post(drugs);
        Doctor.find(activity, "提交处方").performClick();
        assertEquals("请选择煎药方式", ShadowToast.getTextOfLatestToast());
    }
}
