/*
 * Drives the health-management screens under Robolectric, one activity at a time. Each test calls
 * StandIn.start() first, builds a screen, and uses StandIn.waitFor until that screen's lists or
 * chart are filled. It then clicks a row or button and builds the next screen from the Intent that
 * StandIn.nextStarted() hands back. The flows run from an order's services to a follow-up form,
 * through that form's checks before saving, the blood-pressure list and chart, device binding, the
 * member and plan screens, and a patient's grants. Popups are read through the application
 * shadow's latest popup window and messages through the latest toast.
 */
package mdistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.ui.activity.BloodPressureActivity;
import com.elvitec.pat.mhealthcare.ui.activity.HealthcareActivity;
import com.elvitec.pat.mhealthcare.ui.activity.MyDeviceActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.elvitec.pat.mhealthcare.ui.activity.AllAuthorizedDataActivity;
import com.elvitec.pat.mhealthcare.ui.activity.health_control.HealthControlActivity;
import com.elvitec.pat.mhealthcare.ui.activity.health_control.HealthManagementPlanActivity;
import com.elvitec.pat.mhealthcare.ui.activity.health_control.ManagementPlanDetailActivity;
import com.elvitec.pat.mhealthcare.ui.activity.health_control.VipCenterActivity;
import com.elvitec.pat.mhealthcare.ui.activity.health_control.HealthPatSeviceListActivity;
import com.elvitec.pat.mhealthcare.ui.activity.health_control.HighPressureActivity;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Health management: the doctor's visit orders, the services of one, and a follow-up of the visit
 * type chosen for a service not yet visited.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthcareTest {

    /**
     * The order's row opens the service list with the order id under "arg0". The first service's
     * check button opens a popup of three visit types, and the first type leads to
     * HighPressureActivity.
     */
    @Test
    public void choosesTheVisitTypeOfAServiceNotYetVisited() throws Exception {
        StandIn.start();
        HealthControlActivity control = Robolectric.buildActivity(HealthControlActivity.class).setup().get();
        RecyclerView orders = control.findViewById(R.id.rc_data);
        // Both conditions are needed because the adapter can report items before the RecyclerView
        // has laid them out, and findViewHolderForAdapterPosition returns null for a position with
        // no bound view.
        StandIn.waitFor(() -> orders.getAdapter().getItemCount() > 0 && orders.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, orders.getAdapter().getItemCount());
        // The click starts another activity instead of changing this one, so the test reads the
        // result back as an Intent.
        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content).performClick();

        Intent next = StandIn.nextStarted();
        assertEquals("O1", next.getStringExtra("arg0"));
        // Building the service list from the captured Intent hands it the same extras the order
        // row sent.
        HealthPatSeviceListActivity services = Robolectric.buildActivity(HealthPatSeviceListActivity.class, next).setup().get();
        RecyclerView list = services.findViewById(R.id.rc_data);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_check).performClick();

        // The popup is waited for instead of being read at once, so the test still passes if the
        // check button shows it only after a response.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.visit_type_lv);
        assertEquals(3, types.getAdapter().getCount());
        // performItemClick with a null view calls the list's item listener directly for position 0
        // and id 0, so no laid-out row is needed.
        types.performItemClick(null, 0, 0);

        Intent form = StandIn.nextStarted();
        // The chosen type's form receives "1" under "arg0" and the service's id under "arg2".
        assertEquals(HighPressureActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("1", form.getStringExtra("arg0"));
        assertEquals("S1", form.getStringExtra("arg2"));
    }

    /**
     * The save button checks the symptom before the pressure. With nothing filled it asks for a
     * symptom, and with one symptom ticked it asks for the systolic value. Only with all three
     * vital signs entered does the save go through and close the form.
     */
    @Test
    public void savesTheFollowUpOnlyWithSymptomAndVitalSigns() throws Exception {
        StandIn.start();
        Intent intent = new Intent().putExtra("arg0", "1").putExtra("arg1", "").putExtra("arg2", "S1");
        HighPressureActivity form = Robolectric.buildActivity(HighPressureActivity.class, intent).setup().get();
        // The save button sits in a title bar whose ids come from the com.list.library resources,
        // not from the app's R.
        android.view.View save = form.findViewById(com.list.library.R.id.bar_right_tv);

        save.performClick();
        assertEquals("请选择目前症状", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.cb1)).setChecked(true);
        save.performClick();
        assertEquals("请输入收缩压", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_sys_pre)).setText("135");
        ((EditText) form.findViewById(R.id.et_dia_pre)).setText("85");
        ((EditText) form.findViewById(R.id.et_heat_rate)).setText("72");
        save.performClick();
        // Finishing is the only sign of a successful save checked here, and the wait leaves time
        // for the request to return.
        StandIn.waitFor(form::isFinishing);
    }

    /**
     * The same two readings feed both views: the list's adapter holds two rows and the chart's
     * first data set holds two entries.
     */
    @Test
    public void showsTheBloodPressureReadingsInListAndChart() throws Exception {
        StandIn.start();
        HealthcareActivity menu = Robolectric.buildActivity(HealthcareActivity.class).setup().get();
        menu.findViewById(R.id.tv_blood_pressure).performClick();
        BloodPressureActivity pressure = Robolectric.buildActivity(BloodPressureActivity.class, StandIn.nextStarted()).setup().get();
        RecyclerView readings = pressure.findViewById(R.id.rc_data);
        LineChart chart = pressure.findViewById(R.id.mLineChar);
        // The adapter and the chart data are both null until the readings arrive, so the test
        // waits for the two together before counting.
        StandIn.waitFor(() -> readings.getAdapter() != null && chart.getData() != null);
        assertEquals(2, readings.getAdapter().getItemCount());
        assertEquals(2, ((LineDataSet) chart.getData().getDataSets().get(0)).getEntryCount());
    }

    /**
     * Opened with "1" under "arg0", the device screen lists two device types. A brand row holds
     * its own nested list of specifications, and the bind button there opens a popup that takes
     * the device number. Confirming that number closes the screen and shows "成功".
     */
    @Test
    public void bindsADeviceOfTheListByItsNumber() throws Exception {
        StandIn.start();
        Intent intent = new Intent().putExtra("arg0", "1");
        MyDeviceActivity devices = Robolectric.buildActivity(MyDeviceActivity.class, intent).setup().get();
        RecyclerView types = devices.findViewById(R.id.rc_title);
        RecyclerView brands = devices.findViewById(R.id.rc_details);
        StandIn.waitFor(() -> brands.findViewHolderForAdapterPosition(0) != null);
        assertEquals(2, types.getAdapter().getItemCount());
        // The nested list reuses the id rc_details, so it is looked up inside the first brand
        // row's view; on the activity the same id would find the outer list.
        RecyclerView specifications = brands.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rc_details);
        StandIn.waitFor(() -> specifications.findViewHolderForAdapterPosition(0) != null);
        specifications.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_bind).performClick();

        // The popup is read right after the click with no wait, so the test expects the bind
        // button to show it at once.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.device_number_et)).setText("866801040315115");
        popup.getContentView().findViewById(R.id.device_number_confirm_tv).performClick();
        StandIn.waitFor(devices::isFinishing);
        // The toast is checked after the screen finishes, because a successful bind both closes
        // the screen and shows the message.
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    /** 健康管理: an order's row reads its member; 会员管理 lists the signed members and one opens its plan, whose details name its doctors and targets. */
    @Test
    public void listsTheMembersAndOpensAPlan() throws Exception {
        StandIn.start();
        HealthControlActivity control = Robolectric.buildActivity(HealthControlActivity.class).setup().get();
        RecyclerView orders = control.findViewById(R.id.rc_data);
        StandIn.waitFor(() -> orders.findViewHolderForAdapterPosition(0) != null);
        // The order row joins the patient's name, sex and phone with no separators, while the
        // member row below separates name and sex with a space.
        assertEquals("王芳女13800000001", ((TextView) orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pat_info)).getText().toString());

        // The title bar's right button on the order screen opens VipCenterActivity.
        control.findViewById(com.list.library.R.id.bar_right_tv).performClick();
        VipCenterActivity members = Robolectric.buildActivity(VipCenterActivity.class, StandIn.nextStarted()).setup().get();
        RecyclerView list = members.findViewById(R.id.rc_data);
        StandIn.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("王芳 女", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_pat_info)).getText().toString());
        // tv_manager in a member row opens that member's plan screen, and the same id in a plan
        // row opens the plan's detail.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_manager).performClick();

        HealthManagementPlanActivity plan = Robolectric.buildActivity(HealthManagementPlanActivity.class, StandIn.nextStarted()).setup().get();
        RecyclerView plans = plan.findViewById(R.id.rc_data);
        StandIn.waitFor(() -> plans.findViewHolderForAdapterPosition(0) != null);
        assertEquals("每周测量血压三次", ((TextView) plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_management_plan)).getText().toString());

        plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_manager).performClick();
        ManagementPlanDetailActivity detail = Robolectric.buildActivity(ManagementPlanDetailActivity.class, StandIn.nextStarted()).setup().get();
        assertEquals("医生：张明", ((TextView) detail.findViewById(R.id.tv_management_doc)).getText().toString());
        assertEquals("医生：李华", ((TextView) detail.findViewById(R.id.tv_sport_doc)).getText().toString());
        // Only the start of the text is compared because the target text continues after the
        // blood-pressure line.
        assertTrue(((TextView) detail.findViewById(R.id.tv_target)).getText().toString().startsWith("血压：90/140mmHg以下。"));
    }

    /** A patient's grants: the blood-pressure one shows the patient's readings, the hand-ring one reaches the ring screen. */
    @Test
    public void showsAGrantedPatientsPressureAndReachesTheRing() throws Exception {
        StandIn.start();
        AllAuthorizedDataActivity all = Robolectric.buildActivity(AllAuthorizedDataActivity.class).setup().get();
        RecyclerView patients = all.findViewById(R.id.rc_data);
        StandIn.waitFor(() -> patients.findViewHolderForAdapterPosition(0) != null);
        // The patient row holds its grants in a nested list with the same rc_data id, so that list
        // is found within the row's view.
        RecyclerView grants = patients.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rc_data);
        // Waiting for position 1 makes sure both grants are bound, since the second one is clicked
        // later from this same list.
        StandIn.waitFor(() -> grants.findViewHolderForAdapterPosition(1) != null);
        grants.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_check).performClick();
        // A grant opens the same HealthcareActivity menu. Its blood-pressure list holds one
        // reading, against the two shown when the menu is opened with no extras.
        HealthcareActivity menu = Robolectric.buildActivity(HealthcareActivity.class, StandIn.nextStarted()).setup().get();
        menu.findViewById(R.id.tv_blood_pressure).performClick();
        BloodPressureActivity pressure = Robolectric.buildActivity(BloodPressureActivity.class, StandIn.nextStarted()).setup().get();
        RecyclerView readings = pressure.findViewById(R.id.rc_data);
        StandIn.waitFor(() -> readings.getAdapter() != null);
        assertEquals(1, readings.getAdapter().getItemCount());

        grants.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_check).performClick();
        HealthcareActivity ringMenu = Robolectric.buildActivity(HealthcareActivity.class, StandIn.nextStarted()).setup().get();
        ringMenu.findViewById(R.id.tv_hand_ring).performClick();
        // getShortClassName can keep a package part or a leading dot, so the greedy ".*\\."
        // removes everything up to the last dot; for example, "x.y.HandRingActivity" becomes
        // "HandRingActivity".
        assertEquals("HandRingActivity", StandIn.nextStarted().getComponent().getShortClassName().replaceFirst(".*\\.", ""));
    }
}
