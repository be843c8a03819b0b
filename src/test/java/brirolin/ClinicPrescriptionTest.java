/*
 * Tests the clinic prescription screen and the western drug centre by building their activities
 * with Robolectric and driving them the way a doctor would. Choices made on other screens, such as
 * the diagnosis, the drugs and the allergy, are posted on the default EventBus instead of being
 * picked there. The Doctor helper signs in before any screen is built, waits for replies, finds
 * views by their text and asks the server directly. The open and westernCentre helpers give the
 * later tests a screen that already shows a drug. The server is stopped after each test.
 */
package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import java.util.ArrayList;

import brirolin.net.res.pre_clinic.AllergicClinic;
import brirolin.net.res.pre_clinic.DiagnoseClinic;
import brirolin.net.res.pre_clinic.DrugClinic;
import brirolin.net.res.pre_clinic.PatInfoClinic;
import brirolin.ui.activity.pre_clinic.CheckPreListActivityClinic;
import brirolin.ui.activity.pre_clinic.MDrugCenterActivityClinic;
import brirolin.ui.activity.pre_clinic.MPrescriptionActivityClinicChinese;
import brirolin.ui.activity.pre_clinic.PreChooseAllergicActivityClinic;
import brirolin.ui.activity.pre_clinic.PreListActivityClinic;
import brirolin.ui.activity.pre_clinic.PreListActivityClinicDe;
import brirolin.ui.activity.pre_clinic.PreListActivityClinicDeCheckNew;
import brirolin.ui.view.popup.ClinicDrugAddPopup;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The clinic (Chinese medicine) prescription is submitted only with a diagnosis, a drug and a
 * decoction style: each missing one is named by the app's own message, in that order. "+" on a
 * chosen drug adds one; a herb takes its dose unit and addition in its popup, and the prescription
 * is submitted for the patient with the usage picked on the screen; its details list the herb.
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
        // The screen reads its patient from the "bean" extra; only a name is set here, because
        // every submit in this test is refused by a check before an order would be built.
        Intent intent = new Intent().putExtra("bean", patInfo);
        MPrescriptionActivityClinicChinese activity = Robolectric.buildActivity(MPrescriptionActivityClinicChinese.class, intent).setup().get();

        // With nothing chosen, the first message is the diagnosis one, even though the drug and
        // the decoction style are missing too.
        Doctor.find(activity, "提交处方").performClick();
        assertEquals("请选择疾病诊断", ShadowToast.getTextOfLatestToast());

        DiagnoseClinic diagnose = new DiagnoseClinic();
        diagnose.diagnosisName = "原发性高血压";
        // The diagnosis reaches the screen as an EventBus event; once it is in, the same submit
        // stops at the drug check instead.
        EventBus.getDefault().post(diagnose);
        Doctor.find(activity, "提交处方").performClick();
        assertEquals("请选择药品", ShadowToast.getTextOfLatestToast());

        ArrayList<DrugClinic> drugs = new ArrayList<>();
        DrugClinic drug = new DrugClinic();
        drug.name = "黄芪";
        drug.amout = "10";
        drugs.add(drug);
        // Drugs arrive as an ArrayList of DrugClinic posted on the bus; after this, the only piece
        // still missing is the decoction style.
        EventBus.getDefault().post(drugs);
        Doctor.find(activity, "提交处方").performClick();
        assertEquals("请选择煎药方式", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds the screen for patient 3001 and order 8801, then posts a single herb with the given
     * amount.
     */
    private static MPrescriptionActivityClinicChinese open(String amount) {
        Doctor.signIn();
        PatInfoClinic patInfo = new PatInfoClinic();
        patInfo.userInfo = new PatInfoClinic.UserInfo();
        patInfo.userInfo.patId = "3001";
        patInfo.ddxx = new PatInfoClinic.Ddxx();
        patInfo.ddxx.obj = new PatInfoClinic.DdxxDe();
        patInfo.ddxx.obj.ddid = "8801";
        patInfo.ddxx.obj.jzrid = "3001";
        patInfo.ddxx.obj.yyid = "1200000000";
        MPrescriptionActivityClinicChinese activity = Robolectric.buildActivity(MPrescriptionActivityClinicChinese.class,
                new Intent().putExtra("bean", patInfo)).setup().get();
        ArrayList<DrugClinic> drugs = new ArrayList<>();
        DrugClinic drug = new DrugClinic();
        drug.name = "黄芪";
        drug.iconUrl = "CHINESE";
        drug.amout = amount;
        drugs.add(drug);
        EventBus.getDefault().post(drugs);
        // Idling lets the posted list lay out its rows before a caller reads the children of
        // rc_drug.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void plusAddsOneToAChosenDrug() {
        // The herb starts with amount "2", so one tap on + should leave "3" in its amount field.
        MPrescriptionActivityClinicChinese activity = open("2");
        RecyclerView drugs = activity.findViewById(R.id.rc_drug);
        drugs.getChildAt(0).findViewById(R.id.tv_add).performClick();
        // The row is refreshed on the main looper, so the field is read only after idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("3", ((EditText) drugs.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aHerbTakesItsUnitAndAdditionAndIsSubmittedWithThePickedUsageAndShowsInItsDetails() {
        MPrescriptionActivityClinicChinese activity = open("10");
        TextView usage = activity.findViewById(R.id.tv_method);
        // The usage field is filled from a reply; waiting for its first value keeps that reply
        // from overwriting the usage picked later.
        Doctor.waitFor(() -> "口服".contentEquals(usage.getText()));
        RecyclerView drugs = activity.findViewById(R.id.rc_drug);
        drugs.getChildAt(0).findViewById(R.id.iv_edit).performClick();
        // The edit icon opens a ClinicDrugAddPopup, which becomes the application's latest popup
        // window.
        ClinicDrugAddPopup popup = (ClinicDrugAddPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.tv_dose)).setText("10");
        // These four calls answer the popup's pickers by their codes with the chosen positions, as
        // the popup's own list dialogs would.
        popup.onPopupBack(1111, 0, null);
        popup.onPopupBack(1112, 1, null);
        popup.onPopupBack(1113, 1, null);
        popup.onPopupBack(1114, 0, null);
        popup.getContentView().findViewById(R.id.tv_confirm111).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After confirming, the row shows the herb's name followed by its addition in brackets.
        assertTrue(Doctor.shows(activity, "黄芪(先煎)"));

        DiagnoseClinic diagnose = new DiagnoseClinic();
        diagnose.diagnosisName = "心悸";
        EventBus.getDefault().post(diagnose);
        AllergicClinic allergic = new AllergicClinic();
        allergic.drugName = "青霉素";
        EventBus.getDefault().post(allergic);
        // Picking position 1 for the usage is what later shows up as "usage":"jf" in the saved
        // order's detail list.
        activity.onPopupBack(1113, 1, null);
        RecyclerView styles = activity.findViewById(R.id.rc_style);
        // The decoction styles come from a reply, so the first row is clicked only once it exists;
        // that style is the last required piece.
        Doctor.waitFor(() -> styles.getChildCount() > 0);
        styles.getChildAt(0).findViewById(R.id.rl_content).performClick();
        Doctor.find(activity, "提交处方").performClick();
        Doctor.waitFor(activity::isFinishing);
        // open sets no compatName, so the name checked here comes from patient 3001 and is not
        // copied from the intent.
        JsonObject order = JsonParser.parseString(Doctor.ask("smarthos.recipe.order.opendoc.list.page")).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("陈晓", order.get("compatName").getAsString());
        // prescriptionDetailList is sent as a JSON string, so it is matched as text rather than
        // parsed.
        assertTrue(order.get("prescriptionDetailList").getAsString().contains("\"usage\":\"jf\""));

        PreListActivityClinic list = Robolectric.buildActivity(PreListActivityClinic.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(list, "陈晓"));
        ((View) Doctor.find(list, "陈晓").getParent()).findViewById(R.id.tv_details).performClick();
        PreListActivityClinicDe detail = Robolectric.buildActivity(PreListActivityClinicDe.class, shadowOf(list).getNextStartedActivity()).setup().get();
        Doctor.waitFor(() -> Doctor.shows(detail, "黄芪"));
        assertTrue(Doctor.shows(detail, "先煎"));
        assertTrue(Doctor.shows(detail, "诊断：心悸"));
        assertTrue(Doctor.shows(detail, "过敏史：青霉素"));

        // Published, it reaches the pharmacist's audit with its herb, as a Chinese prescription with its whole usage.
        ((View) Doctor.find(list, "诊断：心悸").getParent()).findViewById(R.id.tv_sign).performClick();
        // Publishing asks for confirmation first; only the positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The status is read from the same row as the diagnosis text, which should change to 待审核
        // once the publish reply is in.
        Doctor.waitFor(() -> "待审核".contentEquals(((TextView) ((View) Doctor.find(list, "诊断：心悸").getParent()).findViewById(R.id.tv_status)).getText()));
        CheckPreListActivityClinic audit = Robolectric.buildActivity(CheckPreListActivityClinic.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(audit, "诊断：心悸"));
        ((View) Doctor.find(audit, "诊断：心悸").getParent()).findViewById(R.id.tv_details).performClick();
        PreListActivityClinicDeCheckNew check = Robolectric.buildActivity(PreListActivityClinicDeCheckNew.class, shadowOf(audit).getNextStartedActivity()).setup().get();
        assertTrue(Doctor.shows(check, "中药方"));
        assertTrue(Doctor.shows(check, "黄芪"));
        // The dose of 10 typed in the popup shows up here as "一次10克" in the audit's usage line.
        assertTrue(Doctor.shows(check, "用法用量：水煎服，一日一次，一次10克"));
    }

    /** The allergy search opened from the prescription, its list dragged before any search, stays open with nothing listed. */
    @Test
    public void theAllergySearchTakesADragBeforeASearch() {
        MPrescriptionActivityClinicChinese activity = open("2");
        Doctor.find(activity, "选择过敏史").performClick();
        PreChooseAllergicActivityClinic search = Robolectric.buildActivity(PreChooseAllergicActivityClinic.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = search.findViewById(R.id.rc_data);
        long t = SystemClock.uptimeMillis();
        // A 100-pixel upward drag, from y 300 to y 200, is done before any search has been run.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));
        // A whole second of idling gives the drag time to set off any load that it would start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(search.allergies.isEmpty());
        assertEquals(false, search.isFinishing());
    }

    /** A western drug's count left empty on its popup is asked for, and the popup stays. */
    @Test
    public void aWesternDrugsEmptyCountIsAskedFor() {
        MDrugCenterActivityClinic centre = westernCentre();
        View add = ((View) Doctor.find(centre, "美托洛尔缓释片").getParent()).findViewById(R.id.tv_add);
        // The click is repeated until a popup window exists, because the first taps can land
        // before the row is ready to open one.
        Doctor.waitFor(() -> add.performClick() && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ClinicDrugAddPopup popup = (ClinicDrugAddPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.tv_dose)).setText("1");
        popup.onPopupBack(1111, 0, null);
        popup.onPopupBack(1112, 0, null);
        popup.onPopupBack(1113, 0, null);
        ((EditText) popup.getContentView().findViewById(R.id.tv_amount)).setText("");
        popup.getContentView().findViewById(R.id.tv_confirm111).performClick();
        assertEquals("请填写数量", ShadowToast.getTextOfLatestToast());
        // When that check fails, the popup stays open so the count can still be filled in.
        assertTrue(popup.isShowing());
    }

    @Test
    public void theWesternDrugCentreListsATypesDrugsAndShowsTheMakerAndThePriceInYuan() {
        MDrugCenterActivityClinic centre = westernCentre();
        // Closing the search first brings back the type list, which is then expected to show
        // 抗感染用药.
        centre.findViewById(R.id.iv_close).performClick();
        Doctor.waitFor(() -> Doctor.shows(centre, "抗感染用药"));
        Doctor.find(centre, "抗感染用药").performClick();
        View drugs = centre.findViewById(R.id.rc_right);
        // The wait needs both the new type's drug and the absence of the first type's drug, so
        // that an old row still on the list cannot pass it.
        Doctor.waitFor(() -> Doctor.find(drugs, "阿莫西林胶囊") != null && Doctor.find(drugs, "美托洛尔缓释片") == null);
        assertEquals(null, Doctor.find(drugs, "美托洛尔缓释片"));
        EditText search = centre.findViewById(R.id.tv_search);
        search.setText("美托洛尔");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Doctor.waitFor(() -> Doctor.shows(centre, "厂家："));
        assertTrue(Doctor.shows(centre, "厂家：阿斯利康制药有限公司"));
        // The price is shown after "￥ " with two decimals.
        assertTrue(Doctor.shows(centre, "￥ 25.00"));
        // Closing the search shows the picked type's drugs again. Both lists share one adapter, so the type list,
        // laid out again once shown, holds the search's rows until the type's reply is in: the wait starts after
        // that layout.
        server.Replies.settle();
        centre.findViewById(R.id.iv_close).performClick();
        server.Replies.settle();
        Doctor.waitFor(() -> Doctor.find(drugs, "阿莫西林胶囊") != null && Doctor.find(drugs, "美托洛尔缓释片") == null);
        assertEquals(null, Doctor.find(drugs, "美托洛尔缓释片"));
    }

    /** The western drug centre opened for a new prescription, its first type's drugs shown. */
    private static MDrugCenterActivityClinic westernCentre() {
        Doctor.signIn();
        MDrugCenterActivityClinic centre = Robolectric.buildActivity(MDrugCenterActivityClinic.class, new Intent()
                .putExtra("bean", new ArrayList<DrugClinic>()).putExtra("arg0", "WESTERNPRESCRIPT").putExtra("arg1", "1200000000")).setup().get();
        Doctor.waitFor(() -> Doctor.shows(centre, "美托洛尔缓释片"));
        return centre;
    }
}
