/*
 * Runs the referral screens of the mpat and mhos packages under Robolectric, with MainApplication2
 * as the application and StandIn.start() called in setUp. Screens are built directly from Intents
 * that carry "arg0" to "arg2" and are waited on with StandIn.waitFor until their lists fill.
 * Clicks drive them, and results are read from toasts, list adapters and popups. The helper times
 * opens a form's 预约时间 popup and reads its rows. This lets several tests check which times a
 * ReferralApplyActivity offers after a department or doctor was picked in another screen.
 */
package mpat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.LocalDate;
import java.util.Date;

import modulebase.net.api.UrlHelper;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.doctor.PagerViewsAdapter;

import mhos.net.res.doc.YyghYyysVo;
import mhos.ui.activity.dept.HospitalDeptsActivity;
import mhos.ui.activity.doc.HospitalDocsActivity;

import mpat.net.referral.ReferralApplyTask;
import mpat.net.res.pat.details.PatReferral;
import mpat.ui.activity.hos.MServiceOrganizationListActivity;
import mpat.ui.activity.pats.details.PatSearchReferralActivity;
import mpat.ui.activity.referral.ReferralApplyActivity;
import mpat.ui.activity.referral.ReferralCompleteActivity;
import mpat.ui.activity.referral.ReferralDetailActivity;
import mpat.ui.view.TabsLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The referral form against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication2.class)
public class ReferralJobTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so that each one finds StandIn started.
        StandIn.start();
    }

    /** Referral: the purposes come from the dictionary; submitting without a department is refused. */
    @Test
    public void referralNeedsADepartment() throws Exception {
        Intent intent = new Intent().putExtra("arg0", "1");
        ReferralApplyActivity screen = Robolectric.buildActivity(ReferralApplyActivity.class, intent).setup().get();
        TabsLayout tags = screen.findViewById(R.id.tabs_layout);
        // The two tags appear only once the dictionary answer has arrived, so the test waits on
        // the child count before clicking the second tag.
        StandIn.waitFor(() -> tags.getChildCount() == 2);
        tags.getChildAt(1).performClick();
        assertEquals("康复治疗", tags.getTagOption());

        // With a purpose chosen but no department, the bar's submit button is refused with a
        // toast.
        screen.findViewById(R.id.bar_right_tv).performClick();
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
    }

    /** Referral patient search: a typed phone number finds its patient only. */
    @Test
    public void searchFindsTheTypedPatient() throws Exception {
        PatSearchReferralActivity search = Robolectric.buildActivity(PatSearchReferralActivity.class).setup().get();
        ListView found = search.findViewById(R.id.lv);
        ((EditText) search.findViewById(R.id.pat_search_et)).setText("13900000002");
        // Typing alone starts the search, and the wait holds until exactly one match is listed
        // rather than any number.
        StandIn.waitFor(() -> found.getAdapter().getCount() == 1);
        assertEquals("刘婷", ((PatReferral) found.getAdapter().getItem(0)).name);
    }

    /** Referral doctor picker, 按日期: each day lists that day's schedules (tomorrow 张明's morning and afternoon, in three days his morning). */
    @Test
    public void doctorPickerShowsEachDaysSchedules() throws Exception {
        Intent intent = new Intent().putExtra("arg0", "201").putExtra("arg1", "心血管内科").putExtra("arg2", "01001");
        HospitalDocsActivity docs = Robolectric.buildActivity(HospitalDocsActivity.class, intent).setup().get();
        // hos_docs_rihght_tv switches to the by-date tab. Its page is the second view of the outer
        // pager and holds an inner pager of days.
        docs.findViewById(R.id.hos_docs_rihght_tv).performClick();
        ViewPager days = ((PagerViewsAdapter) ((ViewPager) docs.findViewById(R.id.view_pager)).getAdapter()).views.get(1).getView().findViewById(R.id.view_pager);
        // Selecting the third day (index 2) lets that day's list fill as well as the first day's,
        // and the wait below checks both.
        days.setCurrentItem(2);
        ListView tomorrow = ((PagerViewsAdapter) days.getAdapter()).views.get(0).getView().findViewById(R.id.lv);
        ListView inThreeDays = ((PagerViewsAdapter) days.getAdapter()).views.get(2).getView().findViewById(R.id.lv);
        StandIn.waitFor(() -> tomorrow.getAdapter().getCount() == 2 && inThreeDays.getAdapter().getCount() == 1);
        // schdate is compared in compact form: the ISO date three days ahead with its dashes
        // removed, giving eight digits for year, month and day.
        assertEquals(LocalDate.now().plusDays(3).toString().replace("-", ""), ((YyghYyysVo) inThreeDays.getAdapter().getItem(0)).getScheme().schdate);
    }

    /** Referral 预约时间: the times offered are the chosen department's (普外科: 王磊's afternoon in three days), and its chosen doctor's. */
    @Test
    public void referralTimesAreTheDepartmentsAndDoctors() throws Exception {
        // The form is built before the department picker and stays alive through both picks, so a
        // choice made in another screen must reach it. Its times are read back after each pick.
        ReferralApplyActivity form = Robolectric.buildActivity(ReferralApplyActivity.class, new Intent().putExtra("arg0", "2")).setup().get();
        HospitalDeptsActivity depts = Robolectric.buildActivity(HospitalDeptsActivity.class, new Intent().putExtra("arg0", "1")).setup().get();
        ListView groups = depts.findViewById(R.id.group_lv), items = depts.findViewById(R.id.items_lv);
        StandIn.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        // Group position 1 and then item 0 pick 普外科, the department whose single schedule the
        // assertion expects.
        groups.performItemClick(null, 1, 1);
        items.performItemClick(null, 0, 0);
        // The expected string is a single entry: the date three days ahead, two spaces and 下午.
        // Joining with commas means any extra time would break the match.
        assertEquals(LocalDate.now().plusDays(3) + "  下午", String.join(",", times(form)));

        HospitalDocsActivity docs = Robolectric.buildActivity(HospitalDocsActivity.class, new Intent().putExtra("arg0", "202").putExtra("arg1", "普外科").putExtra("arg2", "01001")).setup().get();
        // hos_docs_left_tv is the by-doctor tab, which is the outer pager's first view.
        docs.findViewById(R.id.hos_docs_left_tv).performClick();
        ListView doctors = ((PagerViewsAdapter) ((ViewPager) docs.findViewById(R.id.view_pager)).getAdapter()).views.get(0).getView().findViewById(R.id.lv);
        // A ListView's adapter counts its footers, so a count above the footer count means at
        // least one doctor row is present.
        StandIn.waitFor(() -> doctors.getAdapter().getCount() > doctors.getFooterViewsCount());
        doctors.performItemClick(null, 0, 0);
        // Choosing the first doctor leaves the same single afternoon.
        assertEquals(LocalDate.now().plusDays(3) + "  下午", String.join(",", times(form)));
    }

    /** Referral doctor picker, 按医生: a list that failed to load (server out of reach) loads when the user comes back to its tab. */
    @Test
    public void aDoctorListThatFailedLoadsWhenItsTabIsChosenAgain() throws Exception {
        // The base URL is saved so it can be restored once the failure has been seen.
        String server = UrlHelper.getBaseUrl();
        // Port 1 on loopback is used so that the first doctor load fails and shows a toast.
        UrlHelper.setBaseUrl("http://127.0.0.1:1/");
        HospitalDocsActivity docs = Robolectric.buildActivity(HospitalDocsActivity.class, new Intent().putExtra("arg0", "202").putExtra("arg1", "普外科").putExtra("arg2", "01001")).setup().get();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The URL is restored before the tab switch so that the reload reaches the server again.
        UrlHelper.setBaseUrl(server);
        // Leaving the tab and coming back to it is what triggers the reload checked below.
        docs.findViewById(R.id.hos_docs_rihght_tv).performClick();
        docs.findViewById(R.id.hos_docs_left_tv).performClick();
        ListView doctors = ((PagerViewsAdapter) ((ViewPager) docs.findViewById(R.id.view_pager)).getAdapter()).views.get(0).getView().findViewById(R.id.lv);
        StandIn.waitFor(() -> doctors.getAdapter().getCount() > doctors.getFooterViewsCount());
    }

    /** The times the form's 预约时间 offers. */
    private static java.util.List<String> times(ReferralApplyActivity form) throws Exception {
        form.findViewById(R.id.tag_time_tv).performClick();
        // A one-element array holds the popup because a lambda can capture only effectively final
        // locals but may still assign into an array.
        android.widget.PopupWindow[] shown = new android.widget.PopupWindow[1];
        // The popup must also be showing. Otherwise the previous call's popup, dismissed at the
        // end of that call, could still count as the latest one before the new popup appears.
        StandIn.waitFor(() -> (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && shown[0].isShowing());
        android.widget.Adapter rows = ((ListView) shown[0].getContentView().findViewById(R.id.lv)).getAdapter();
        java.util.List<String> times = new java.util.ArrayList<>();
        // Each row becomes text through String.valueOf, which uses the item's toString.
        for (int i = 0; i < rows.getCount(); i++) times.add(String.valueOf(rows.getItem(i)));
        // Dismissing the popup leaves the form with no open popup, so the next call waits for a
        // fresh one.
        shown[0].dismiss();
        return times;
    }

    /** Referral hospitals: each row reads its hospital's phone. */
    @Test
    public void hospitalRowsShowThePhone() throws Exception {
        MServiceOrganizationListActivity hospitals = Robolectric.buildActivity(MServiceOrganizationListActivity.class, new Intent().putExtra("arg0", "1")).setup().get();
        RecyclerView rows = hospitals.findViewById(R.id.rc_data);
        StandIn.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The row text is the hospital name, three spaces, then "联系电话:" followed by the phone.
        assertEquals("示范人民医院   联系电话:0571-88000000", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }

    /** Referral: an application sent as the form sends it comes back with the time it was made, which its detail shows; made again, it offers its department's times. */
    @Test
    public void appliedReferralShowsItsTime() throws Exception {
        ReferralApplyActivity form = Robolectric.buildActivity(ReferralApplyActivity.class, new Intent().putExtra("arg0", "2")).setup().get();
        // The task is filled by hand with the fields the form would send, including the current
        // date as the appointment date and "康复治疗" as the purpose. It is then sent, and success
        // closes the form.
        ReferralApplyTask submit = new ReferralApplyTask(form);
        submit.setRegisterInfo("示范人民医院", "1200000000", "1001", "张明", "心血管内科");
        submit.setPatientInfo("陈晓", "男", "", "110101197901011233", "13900000001", "");
        submit.setAppointInfo("202", "普外科", "", "", new Date(), "1200000001", "示范社区卫生服务中心", "上午");
        submit.setDiagnosisInfo("", "", "康复治疗");
        submit.doRequest();
        StandIn.waitFor(form::isFinishing);

        // The form's next started activity is the completion screen, whose details link opens the
        // record.
        ReferralCompleteActivity done = Robolectric.buildActivity(ReferralCompleteActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        done.findViewById(R.id.referral_details_tv).performClick();
        ReferralDetailActivity detail = Robolectric.buildActivity(ReferralDetailActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
        // The apply date reads "申请时间:", then two spaces and today's ISO date.
        assertEquals("申请时间:  " + LocalDate.now(), ((TextView) detail.findViewById(R.id.referral_detail_apply_date_tv)).getText().toString());

        // 再次转诊 (平转) offers the times of the record's department (普外科: 王磊's afternoon in three days).
        detail.findViewById(R.id.bar_right_tv).performClick();
        // The bar's right button opens a popup of referral types, and referral_type_flat_tv starts
        // a new form for the same record.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.referral_type_flat_tv).performClick();
        ReferralApplyActivity again = Robolectric.buildActivity(ReferralApplyActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(LocalDate.now().plusDays(3) + "  下午", String.join(",", times(again)));
    }
}
