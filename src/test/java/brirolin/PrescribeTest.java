/*
 * Drives the prescription flow under Robolectric. The diagnosis object and drug list that the
 * picker screens would supply are posted on the default EventBus straight to an open
 * MPrescriptionActivity, while the drug centre and its dosing popup are driven through their
 * views. Popups are fetched from the application shadow as the latest one shown, so each is read
 * right after the tap that opens it. Fixed looper idles give RecyclerViews time to bind rows
 * before they are tapped or read. The h2000dp qualifier makes the screen tall enough for the drug
 * list to lay out a second row.
 */
package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import brirolin.net.res.pre.GetDiagnoseRes;
import brirolin.net.res.pre.GetPreHistoryRes;
import brirolin.net.res.pre.GetDurgListRes;
import brirolin.ui.activity.pre.MDrugCenterActivity;
import brirolin.ui.activity.pre.MPrescriptionActivity;
import brirolin.ui.activity.pre.MPrescriptionHistoryActivity;
import brirolin.ui.activity.pre.PreChooseDiagnoseActivity;
import brirolin.ui.activity.pre.WebConsultActivity;
import brirolin.ui.view.popup.DrugAddPopup;

import com.google.gson.JsonParser;

import modulebase.ui.bean.PatientBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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

    /**
     * Goes through the whole path, from a refused save with no diagnosis to a saved prescription
     * that appears in the history, opens as its H5 page and is cancelled.
     */
    @Test
    public void savesThePrescription() throws IOException {
        Doctor.signIn();
        PatientBean patient = new PatientBean();
        patient.consulterId = "3001";
        patient.consultInfoId = "4004";
        Intent intent = new Intent().putExtra("bean", patient);
        MPrescriptionActivity activity = Robolectric.buildActivity(MPrescriptionActivity.class, intent).setup().get();

        // With no diagnosis yet, the bottom button only toasts, and the activity stays open for
        // the steps below.
        activity.findViewById(R.id.tv_bottom).performClick();
        assertEquals("请选择疾病诊断", ShadowToast.getTextOfLatestToast());

        GetDiagnoseRes.GetDiagnoseObj diagnose = new GetDiagnoseRes.GetDiagnoseObj();
        diagnose.id = "8201";
        diagnose.dicName = "原发性高血压";
        // The activity takes the diagnosis and then the drug list as EventBus events, matched by
        // event class; the list is therefore posted as a plain ArrayList.
        EventBus.getDefault().post(diagnose);
        ArrayList<GetDurgListRes.DrugObj> drugs = new ArrayList<>();
        GetDurgListRes.DrugObj drug = new GetDurgListRes.DrugObj();
        drug.id = "8101";
        drug.title = "美托洛尔缓释片";
        // These dosing fields come back later in the history as "1片；一日一次；口服;": the amount and unit
        // joined, then frequency and usage, each followed by a separator.
        drug.singleDoseAmout = "1";
        drug.singleDoseName = "片";
        drug.useFrequencyName = "一日一次";
        drug.drugUsageName = "口服";
        drugs.add(drug);
        EventBus.getDefault().post(drugs);

        RecyclerView drugList = activity.findViewById(R.id.rc_drug);
        // A short idle lets the list bind the posted drug; without it, getChildAt(0) can be null
        // when iv_edit is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drugList.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        Doctor.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow dose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The dose field opens empty here, so confirming toasts and the popup is left alone; the
        // drug keeps the dosing it was posted with.
        dose.getContentView().findViewById(R.id.tv_confirm111).performClick();
        assertEquals("请填写单次剂量", ShadowToast.getTextOfLatestToast());

        // With both the diagnosis and the drug present, the same button saves, and a successful
        // save finishes the activity.
        activity.findViewById(R.id.tv_bottom).performClick();

        Doctor.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        // It waits for the pharmacist with its fields, shows its H5 page and can be cancelled.
        MPrescriptionHistoryActivity history = Robolectric.buildActivity(MPrescriptionHistoryActivity.class).setup().get();
        history.findViewById(R.id.tv_service).performClick();
        // The diagnosis and the doctor line are waited for together, since either may render last.
        // The patient and dosing lines are checked only after both show.
        Doctor.waitFor(() -> Doctor.shows(history, "原发性高血压") && Doctor.shows(history, "开方医生：张明-心血管内科"));
        assertTrue(Doctor.shows(history, "陈晓 男 45岁"));
        assertTrue(Doctor.shows(history, "1片；一日一次；口服;"));
        GetPreHistoryRes saved = new GetPreHistoryRes();
        saved.consultInfoId = "4004";
        // The new prescription's id is read from the server's own list reply:
        // obj.onlinePrescriptionList[0].prescriptionId. This assumes the saved prescription comes
        // first in that list.
        saved.prescriptionId = JsonParser.parseString(Doctor.ask("smarthos.online.prescription.doc.page.List")).getAsJsonObject()
                .getAsJsonObject("obj").getAsJsonArray("onlinePrescriptionList").get(0).getAsJsonObject().get("prescriptionId").getAsString();
        WebConsultActivity page = Robolectric.buildActivity(WebConsultActivity.class, new Intent().putExtra("bean", saved)).setup().get();
        // rv_cancel becoming visible is the sign that the page has loaded; the loaded URL is read
        // only after that.
        Doctor.waitFor(() -> page.findViewById(R.id.rv_cancel).getVisibility() == View.VISIBLE);
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url.endsWith("/h5/prescription?id=" + saved.prescriptionId));
        // The page is fetched again straight from its URL and must contain the drug's title, which
        // ties the H5 page to the saved prescription.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<p>美托洛尔缓释片</p>"));
        page.findViewById(R.id.tv_cancel).performClick();
        Doctor.waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void theDrugCentreListsTheServersDrugs() {
        Doctor.signIn();
        PatientBean patient = new PatientBean();
        patient.consulterId = "3001";
        MPrescriptionActivity activity = Robolectric.buildActivity(MPrescriptionActivity.class,
                new Intent().putExtra("bean", patient)).setup().get();
        activity.findViewById(R.id.rl_add_drug).performClick();
        // The started intent is both checked and reused to build the drug centre, so any extras
        // the prescription screen put on it carry over.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MDrugCenterActivity.class.getName(), started.getComponent().getClassName());
        MDrugCenterActivity centre = Robolectric.buildActivity(MDrugCenterActivity.class, started).setup().get();

        RecyclerView drugs = centre.findViewById(R.id.rc_right);
        // Waits for a first row that has its tv_add bound, since the row alone may appear before
        // its views are filled.
        Doctor.waitFor(() -> drugs.getChildCount() > 0 && drugs.getChildAt(0).findViewById(R.id.tv_add) != null);
        assertTrue(Doctor.shows(centre, "厂家：阿斯利康"));
        assertTrue(Doctor.shows(centre, "￥ 25.00"));
        // 添加 does nothing until the dosing dictionary (a second request) has come back.
        View add = drugs.getChildAt(0).findViewById(R.id.tv_add);
        // The tap sits inside the wait condition, so it repeats on every poll until a popup
        // appears; taps made before the dictionary arrives do nothing.
        Doctor.waitFor(() -> add.performClick() && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView usage = popup.getContentView().findViewById(R.id.tv_method);
        // tv_method is filled from the doctor's saved dosing for this drug, so the wait is for
        // "口服" before the dose is entered.
        Doctor.waitFor(() -> "口服".contentEquals(usage.getText()));
        assertEquals("口服", usage.getText().toString());
        ((EditText) popup.getContentView().findViewById(R.id.tv_dose)).setText("1");
        popup.getContentView().findViewById(R.id.tv_confirm111).performClick();
        RecyclerView types = centre.findViewById(R.id.rc_left);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first type row's tv_amount counts the chosen drugs of that type; one drug has been
        // added, giving "1".
        assertEquals("1", ((TextView) types.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());

        // A drug with no saved dosing takes what the doctor picks from the dictionary.
        drugs.getChildAt(1).findViewById(R.id.tv_add).performClick();
        DrugAddPopup second = (DrugAddPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The second drug has no saved dosing, so the popup is given time to fill before the dose
        // is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((EditText) second.getContentView().findViewById(R.id.tv_dose)).setText("1");
        // Three onPopupBack calls, with codes 1111 to 1113 and position 0, pick the first
        // dictionary entry for each choice without opening the pickers.
        second.onPopupBack(1111, 0, null);
        second.onPopupBack(1112, 0, null);
        second.onPopupBack(1113, 0, null);
        second.getContentView().findViewById(R.id.tv_confirm111).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Both drugs belong to the first type, so its count rises from 1 to 2.
        assertEquals("2", ((TextView) types.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
    }

    /** A drug's count left empty on its popup is asked for, and the popup stays. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void anEmptyCountIsAskedFor() {
        // Uses the same path into the drug centre as the test above. The dose is filled and only
        // tv_amount is cleared, so the refusal can come only from the missing count.
        Doctor.signIn();
        PatientBean patient = new PatientBean();
        patient.consulterId = "3001";
        MPrescriptionActivity activity = Robolectric.buildActivity(MPrescriptionActivity.class,
                new Intent().putExtra("bean", patient)).setup().get();
        activity.findViewById(R.id.rl_add_drug).performClick();
        MDrugCenterActivity centre = Robolectric.buildActivity(MDrugCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView drugs = centre.findViewById(R.id.rc_right);
        Doctor.waitFor(() -> drugs.getChildCount() > 0 && drugs.getChildAt(0).findViewById(R.id.tv_add) != null);
        View add = drugs.getChildAt(0).findViewById(R.id.tv_add);
        Doctor.waitFor(() -> add.performClick() && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView usage = popup.getContentView().findViewById(R.id.tv_method);
        Doctor.waitFor(() -> "口服".contentEquals(usage.getText()));
        ((EditText) popup.getContentView().findViewById(R.id.tv_dose)).setText("1");
        ((EditText) popup.getContentView().findViewById(R.id.tv_amount)).setText("");
        popup.getContentView().findViewById(R.id.tv_confirm111).performClick();
        // The toast names the count, and the popup must still be showing, so the doctor can fill
        // it in.
        assertEquals("请填写数量", ShadowToast.getTextOfLatestToast());
        assertTrue(popup.isShowing());
    }

    @Test
    public void theDiagnosisSearchCountsWhatItFinds() {
        Doctor.signIn();
        PreChooseDiagnoseActivity search = Robolectric.buildActivity(PreChooseDiagnoseActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        input.setText("高血压");
        // Sending IME_ACTION_SEARCH starts the search the way the keyboard's search key would;
        // typing alone does not.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Doctor.waitFor(() -> Doctor.shows(search, "共有"));
        // The wait is only for the "共有" prefix; the full text then checks that "高血压" matched
        // exactly 1 diagnosis.
        assertTrue(Doctor.shows(search, "共有1条疾病诊断"));
    }
}
