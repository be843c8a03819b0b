/*
 * Walks the manager statistics screens with the stub server answering: the main screen's summary
 * and trend chart, then each report it opens, checking the figures, sums and shares shown. A
 * report is opened by clicking an entry, taking the started intent with next and building that
 * intent's activity with open, so each report gets exactly the extras its entry passed. Ranges are
 * changed by writing into a report's start and end views and clicking search, then waiting for the
 * shown text to change. doctorRow, row and find reach into nested lists by binding a
 * RecyclerView's first row by hand.
 */
package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import dranodor.ui.activity.manager.ManagerDocIncomeActivity;
import dranodor.ui.activity.manager.ManagerDocIncomeActivityInhos;
import dranodor.ui.activity.manager.ManagerInhosPersonActivity;

import dranodor.ui.activity.manager.ManagerAllIncomeActivity;
import dranodor.ui.activity.manager.ManagerRegIncomeActivity;
import dranodor.ui.activity.manager.ManagerMainActivityNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/**
 * Manager statistics: the summary of today and yesterday, then every department's income with
 * the sums and shares the screen works out from the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ManagerStatisticsTest {

    @Before
    public void signIn() {
        SignedInDoctor.start();
    }

    @After
    public void stop() {
        server.StubServer.stop();
    }

    /**
     * Looks for the started intent first on the activity's own shadow and then on the
     * application's, covering a screen started through either context; it returns null when
     * neither recorded one.
     */
    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void summaryThenDepartmentIncomeSums() {
        // Every test on the main screen first waits for the day's income, so the summary has been
        // loaded before any entry is tapped.
        Activity main = Robolectric.buildActivity(ManagerMainActivityNew.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(main).contains("12580.50"));
        String shown = SignedInDoctor.texts(main);
        // One chart point a day of the server's trend.
        assertEquals(7, ((LineChart) main.findViewById(R.id.mLineChar1)).getData().getDataSets().get(0).getEntryCount());
        assertTrue(shown, shown.contains("356") && shown.contains("12580.50") && shown.contains("86320.00"));

        main.findViewById(R.id.rl_main5).performClick();
        // next is used here because the summary's entry may record its intent on the activity's
        // shadow rather than the application's.
        Intent intent = next(main);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(ManagerAllIncomeActivity.class.getName()));
        // The report is built from the captured intent, so it opens with whatever extras the entry
        // put on it.
        Activity income = Robolectric.buildActivity(ManagerAllIncomeActivity.class, intent).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(income).contains("￥10000.00"));
        shown = SignedInDoctor.texts(income);
        // The categories are summed over the rows: registration 500+300+200 of an income of 10000.
        assertTrue(shown, shown.contains("1000.00") && shown.contains("挂号  10.00%") && shown.contains("药品  50.00%")
                && shown.contains("化验  20.00%"));
        // The outpatient share comes from the server's totals.
        assertTrue(shown, shown.contains("门诊 40.00%") && shown.contains("住院 60.00%"));
        // One row a department, its doctors summed; a department with neither income nor
        // registrations is left out.
        assertTrue(shown, shown.contains("心血管内科") && shown.contains("普外科"));
        assertFalse(shown, shown.contains("皮肤科"));
    }

    /** With the server out of reach, the inpatients' screen does not keep its wait open over the failed area query. */
    @Test
    public void theInpatientsWaitClosesWhenTheAreasCannotBeHad() {
        // Stops the stub server before the screen is built, so the area request is made with
        // nothing answering it.
        server.StubServer.stop();
        Activity inpatients = Robolectric.buildActivity(ManagerInhosPersonActivity.class).setup().get();
        // The progress dialog is read from the private field dialog by reflection, so the test
        // depends on that field's name and on setup having created it.
        Dialog wait = ReflectionHelpers.getField(inpatients, "dialog");
        SignedInDoctor.waitFor(() -> !wait.isShowing());
        // Repeats the wait's condition, so a wait that ends with the dialog still showing fails
        // the test here.
        assertFalse(wait.isShowing());
    }

    @Test
    public void aRangeEndingBeforeItStartsIsRefused() {
        // Built with no intent, the report opens with its own default range; the test waits for
        // that range's income before changing the dates.
        Activity income = Robolectric.buildActivity(ManagerAllIncomeActivity.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(income).contains("￥10000.00"));
        ((TextView) income.findViewById(R.id.tv_start)).setText("2024-05-20");
        ((TextView) income.findViewById(R.id.tv_end)).setText("2024-05-01");
        // An end date before the start must be refused with a toast, read through ShadowToast's
        // latest text.
        income.findViewById(R.id.tv_search).performClick();
        SignedInDoctor.waitFor(() -> "开始日期大于结束日期，请重新选择日期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("开始日期大于结束日期，请重新选择日期", ShadowToast.getTextOfLatestToast());

        // At most three months are asked for.
        ((TextView) income.findViewById(R.id.tv_start)).setText("2024-01-01");
        ((TextView) income.findViewById(R.id.tv_end)).setText("2024-05-01");
        // 2024-01-01 to 2024-05-01 spans four months, over the three-month limit, so a second,
        // different toast must replace the first.
        income.findViewById(R.id.tv_search).performClick();
        SignedInDoctor.waitFor(() -> "查询时间间隔最多三个月，请重新选择日期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("查询时间间隔最多三个月，请重新选择日期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRangeWithoutIncomeShowsNoShare() {
        Activity main = Robolectric.buildActivity(ManagerMainActivityNew.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(main).contains("12580.50"));
        // The doctors' income, then the inpatient charges.
        for (int entry : new int[]{R.id.rl_main6, R.id.rl_main4}) {
            // Each report is opened afresh from the main screen, and its registration share view
            // is the one watched.
            Activity report = open(main, entry);
            TextView share = report.findViewById(R.id.tv_reg_percent);
            // Waits for the default range's 10.00% share first, so the later change is known to
            // come from the search.
            SignedInDoctor.waitFor(() -> "挂号  10.00%".contentEquals(share.getText()));
            // A day the server holds no income for.
            ((TextView) report.findViewById(R.id.tv_start)).setText("2020-01-01");
            ((TextView) report.findViewById(R.id.tv_end)).setText("2020-01-01");
            report.findViewById(R.id.tv_search).performClick();
            // Waiting for the text to leave 10.00%, rather than for 0.00%, lets the assert below
            // report whatever the empty range showed.
            SignedInDoctor.waitFor(() -> !"挂号  10.00%".contentEquals(share.getText()));
            assertEquals("挂号  0.00%", share.getText().toString());
        }
    }

    @Test
    public void theSwitchMenuOpensTheOutpatientCharges() {
        Activity main = Robolectric.buildActivity(ManagerMainActivityNew.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(main).contains("12580.50"));
        Activity doctors = open(main, R.id.rl_main6);
        // The bar's right text opens a popup; its item views are reached through the latest popup
        // window the application's shadow recorded.
        doctors.findViewById(R.id.bar_right_tv).performClick();
        // 门急诊收费
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_3).performClick();
        // The charges screen is started from the doctors' report, so next is asked with that
        // report, not the main screen.
        assertEquals(ManagerRegIncomeActivity.class.getName(), next(doctors).getComponent().getClassName());
    }

    private static Activity open(Activity from, int entry) {
        // Looks the entry view up on the given screen and delegates to the view overload.
        return open(from, from.findViewById(entry));
    }

    /**
     * Loads the class named by the started intent and builds it with that same intent, so the
     * opened screen is whatever the click really started; a name that cannot be loaded becomes an
     * AssertionError failing the test.
     */
    private static Activity open(Activity from, View entry) {
        entry.performClick();
        Intent intent = next(from);
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void everyEntryShowsItsFigures() {
        Activity main = Robolectric.buildActivity(ManagerMainActivityNew.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(main).contains("12580.50"));
        // entries and expected are matched by index, so both arrays must keep the same length and
        // order.
        int[] entries = {R.id.rl_main1, R.id.rl_main2, R.id.rl_main3, R.id.rl_main4, R.id.rl_main6, R.id.rl_main7};
        // Registrations a department; the registration income's shares; in hospital, and the
        // severe and critical summed (3 + 4); the inpatient income; the doctors; the budget's rate.
        String[] expected = {"226", "挂号  10.00%", "病重/病危 7 ", "耗材  10.00%", "王强--普外科", "116%"};
        for (int i = 0; i < entries.length; i++) {
            Activity screen = open(main, entries[i]);
            // want is copied into an effectively final local so that the lambda can capture it on
            // each pass of the loop.
            String want = expected[i];
            SignedInDoctor.waitFor(() -> SignedInDoctor.texts(screen).contains(want));
            // The failure message names the screen's class and its whole text, telling which entry
            // failed.
            assertTrue(screen.getClass().getSimpleName() + ": " + SignedInDoctor.texts(screen), SignedInDoctor.texts(screen).contains(want));
        }
    }

    @Test
    public void aTrendPointShowsItsMarker() {
        Activity main = Robolectric.buildActivity(ManagerMainActivityNew.class).setup().get();
        LineChart chart = main.findViewById(R.id.mLineChar1);
        // Waits only for chart data to exist, then highlights x 0 in the first data set.
        SignedInDoctor.waitFor(() -> chart.getData() != null);
        chart.highlightValue(0, 0);
        // The marker view is read by reflection from a field named marker, and its description
        // must have been filled by the highlight.
        View marker = ReflectionHelpers.getField(chart, "marker");
        assertTrue(SignedInDoctor.texts(marker), ((TextView) marker.findViewById(R.id.tv_des)).getText().length() > 0);
    }

    @Test
    public void aLongerRangeShowsMoreDays() {
        Activity main = Robolectric.buildActivity(ManagerMainActivityNew.class).setup().get();
        LineChart chart = main.findViewById(R.id.mLineChar1);
        // The departments load on create and again on resume, and each load asks for the week's figures:
        // both answers land before another range is chosen (ten seconds at most when they land together).
        Object[] seen = {null, 0};
        SignedInDoctor.waitFor(() -> {
            if (chart.getData() != seen[0]) {
                seen[0] = chart.getData();
                seen[1] = (int) seen[1] + 1;
            }
            return (int) seen[1] >= 2;
        });
        // The server's days within a month, then within a year, of today.
        ((android.widget.RadioButton) main.findViewById(R.id.rb_month)).setChecked(true);
        // The month's data replaces the week's after the server answers, so the test waits on the
        // point count before asserting it.
        SignedInDoctor.waitFor(() -> chart.getData().getDataSets().get(0).getEntryCount() == 8);
        assertEquals(8, chart.getData().getDataSets().get(0).getEntryCount());
        ((android.widget.RadioButton) main.findViewById(R.id.rb_year)).setChecked(true);
        SignedInDoctor.waitFor(() -> chart.getData().getDataSets().get(0).getEntryCount() == 9);
        // The year range's first x label must be the date 200 days before today, so the labels
        // follow the day the test runs.
        assertEquals(java.time.LocalDate.now().minusDays(200).toString(), chart.getXAxis().getValueFormatter().getFormattedValue(0, chart.getXAxis()));

        // A report's totals are those of the chosen range: today's registrations, then the week's.
        Activity reg = open(main, R.id.rl_main1);
        TextView total = reg.findViewById(R.id.tv_reg_num);
        // 356 is today's registration total, from the range the report opens with.
        SignedInDoctor.waitFor(() -> "356".contentEquals(total.getText()));
        ((TextView) reg.findViewById(R.id.tv_start)).setText(java.time.LocalDate.now().minusDays(6).toString());
        reg.findViewById(R.id.tv_search).performClick();
        SignedInDoctor.waitFor(() -> "566".contentEquals(total.getText()));
        assertEquals("566", total.getText().toString());
    }

    @Test
    public void theBudgetChartIsLabelledByMonth() {
        Activity main = Robolectric.buildActivity(ManagerMainActivityNew.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(main).contains("12580.50"));
        Activity budget = open(main, R.id.rl_main7);
        LineChart chart = budget.findViewById(R.id.mLineChar1);
        TextView budgetTotal = budget.findViewById(R.id.tv_budget);
        SignedInDoctor.waitFor(() -> chart.getData() != null);
        // This year's figures are those of this year's month rows, not 2024's; 2024's months are summed when asked for.
        assertFalse(budgetTotal.getText().toString(), "1200000".contentEquals(budgetTotal.getText()));
        ((TextView) budget.findViewById(R.id.tv_start)).setText("2024");
        // Writing just the year 2024 into the start view and searching asks for that year's month
        // rows.
        budget.findViewById(R.id.tv_search).performClick();
        SignedInDoctor.waitFor(() -> "1200000".contentEquals(budgetTotal.getText()));
        assertEquals("43%", ((TextView) budget.findViewById(R.id.tv_percent)).getText().toString());
        // The x label at index 2 is the third month, shown with two digits.
        assertEquals("03", chart.getXAxis().getValueFormatter().getFormattedValue(2, chart.getXAxis()));
        // The table holds this month's departments, not last month's.
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(budget).contains("137%"));
        assertTrue(SignedInDoctor.texts(budget), SignedInDoctor.texts(budget).contains("116%") && !SignedInDoctor.texts(budget).contains("98%"));
    }

    /**
     * Binds the first department row, finds the first RecyclerView inside it, binds that list's
     * first doctor row and returns its ll_content view for a click. The rows are bound by hand and
     * never attached to the screen, so the click acts through their listeners.
     */
    private static View doctorRow(Activity screen) {
        RecyclerView departments = screen.findViewById(R.id.rc_data);
        SignedInDoctor.waitFor(() -> departments.getAdapter().getItemCount() > 0);
        RecyclerView doctors = (RecyclerView) find(row(departments), RecyclerView.class);
        return row(doctors).findViewById(R.id.ll_content);
    }

    /**
     * Creates and binds a holder for position 0 outside the list's layout pass, using the view
     * type of that position; position 0 must exist.
     */
    private static View row(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        return holder.itemView;
    }

    /**
     * Depth-first search: returns the view itself if it is of the type, otherwise the first match
     * among its children in order, or null when none matches.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aDoctorsDaysFromTheDepartmentIncomes() {
        Activity main = Robolectric.buildActivity(ManagerMainActivityNew.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(main).contains("12580.50"));
        Activity outpatient = open(main, R.id.rl_main2);
        // The doctor row's click starts the doctor's report from the outpatient screen, so it is
        // opened with that screen as the source.
        Activity doctor = open(outpatient, doctorRow(outpatient));
        assertEquals(ManagerDocIncomeActivity.class, doctor.getClass());
        // Today's row of the doctor's report, the range the screen opens with.
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(doctor).contains("共 50 人"));
        assertTrue(SignedInDoctor.texts(doctor), SignedInDoctor.texts(doctor).contains("心血管内科 张明")
                && SignedInDoctor.texts(doctor).contains("共 50 人    ￥4000.00"));

        // The inpatient report leads to a different doctor screen class, checked the same way.
        Activity inpatient = open(main, R.id.rl_main4);
        Activity inDoctor = open(inpatient, doctorRow(inpatient));
        assertEquals(ManagerDocIncomeActivityInhos.class, inDoctor.getClass());
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(inDoctor).contains("实收￥4000.00"));
        assertTrue(SignedInDoctor.texts(inDoctor), SignedInDoctor.texts(inDoctor).contains("实收￥4000.00"));
    }
}
