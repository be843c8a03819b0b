/*
 * Robolectric tests that drive the on-duty screens against the StubServer as a seeded, signed-in
 * doctor. Each test builds a screen, clicks an entry, builds the activity named by the started
 * intent, and waits for the server's replies before asserting on the texts shown. The open helper
 * turns a click into the next built screen. The firstRow helper waits for a list's rows and lays
 * the list out so its first row exists as a view. The texts helper flattens a view tree into its
 * text.
 */
package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.EditText;
import android.widget.PopupWindow;

import dranodor.ui.activity.on_duty.DutyComplainDeActivity;
import dranodor.ui.activity.on_duty.DutyDealActivity;
import dranodor.ui.activity.on_duty.MOnDutyMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Duty: from the duty main screen to the user's own to-do complaints, answered by the stand-in
 * server's duty REST paths.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyTest {

    @Before
    public void signIn() {
        SignedInDoctor.start();
    }

    @After
    public void stop() {
        // Stops the server that start launched for this test, after the test.
        server.StubServer.stop();
    }

    /**
     * Unlike SignedInDoctor.texts, this version keeps hidden views and reads only the rows a
     * RecyclerView has laid out as children. A list with no children therefore gives "", and
     * recordListsKeepTheirRange waits for exactly that. Each TextView adds its text and a space,
     * so two views "A" and "B" give "A B ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** What 我的待办 on the duty home starts: the duty rights arrive first, and the to-do screen then gets the user's right as its bean. */
    private static Intent toDo() {
        Activity main = Robolectric.buildActivity(MOnDutyMainActivity.class).setup().get();
        Intent[] started = new Intent[1];
        // The click is repeated on every poll, and only a started intent that carries the "bean"
        // extra ends the wait. Once the rights reply has arrived, the to-do screen is started with
        // the user's right.
        SignedInDoctor.waitFor(() -> {
            main.findViewById(R.id.rl_duty_question_my).performClick();
            started[0] = shadowOf(main).getNextStartedActivity();
            return started[0].hasExtra("bean");
        });
        return started[0];
    }

    /**
     * Checks that the to-do entry opens DutyDealActivity and that its list, fed by the intent's
     * bean, shows the seeded complaint.
     */
    @Test
    public void myToDoListsTheUndealtComplaints() {
        Intent next = toDo();
        assertEquals(DutyDealActivity.class.getName(), next.getComponent().getClassName());

        // The started intent is passed on so that the to-do screen gets the bean extra it was
        // started with.
        Activity deal = Robolectric.buildActivity(DutyDealActivity.class, next).setup().get();
        RecyclerView list = deal.findViewById(R.id.rc_data);
        // The wait ends only when the adapter holds at least one row, so an empty reply leaves the
        // assertion to fail with the list's text as its message.
        SignedInDoctor.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(texts(list), texts(list).contains("候诊时间过长"));
    }

    @Test
    public void aPlanOpensItsPdf() {
        // The permission is granted before any screen is built, so the plan's file can be written
        // to storage when the PDF screen downloads it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Robolectric.buildActivity(MOnDutyMainActivity.class).setup().get();
        // tv_all opens the plans list, and that list's first clickable row opens the PDF screen.
        Activity plans = open(main, main.findViewById(R.id.tv_all));
        Activity pdf = open(plans, firstRow(plans));
        ViewGroup pages = pdf.findViewById(R.id.pdfView);
        // The page handle is added once the downloaded file loads as a PDF.
        SignedInDoctor.waitFor(() -> pages.getChildCount() > 0);
        // SignedInDoctor.waitFor returns after ten seconds even if its condition is false, so each
        // wait in these tests is followed by an assertion of the same condition.
        assertTrue(pages.getChildCount() > 0);
    }

    @Test
    public void withNoDutyTodayAddIsOffered() {
        Activity main = Robolectric.buildActivity(MOnDutyMainActivity.class).setup().get();
        // rl_today turns GONE only once the reply about today's duty has been handled, so waiting
        // on it also times the check of rl_add.
        SignedInDoctor.waitFor(() -> main.findViewById(R.id.rl_today).getVisibility() == View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.rl_today).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_add).getVisibility());
    }

    @Test
    public void aToDoIsDealtWithAStatus() {
        Activity deal = Robolectric.buildActivity(DutyDealActivity.class, toDo()).setup().get();
        // Called only for its side effects: it waits for the rows and lays the list out, so
        // getChildAt(0) below is not null.
        firstRow(deal);
        RecyclerView list = deal.findViewById(R.id.rc_data);
        list.getChildAt(0).findViewById(R.id.tv_do).performClick();
        // The dealing form is kept here because the next click opens the wheel popup, which then
        // becomes the latest popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_content)).setText("已安排导诊分流");
        popup.findViewById(R.id.tv_status).performClick();
        View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelPicker) wheel.findViewById(R.id.wl_sex)).setSelectedItemPosition(1);
        // Wheel position 1 gives "已处理", as the next assertion shows; aToDoKeepsTheStateChosen uses
        // position 0 for "待处理".
        wheel.findViewById(R.id.bt_confirm).performClick();
        assertEquals("已处理", ((TextView) popup.findViewById(R.id.tv_status)).getText().toString());
        // Confirming the form sends the status; the wait below holds until the refreshed list
        // shows it.
        popup.findViewById(R.id.bt_confirm).performClick();
        SignedInDoctor.waitFor(() -> texts(list).contains("已处理"));
        assertTrue(texts(list), texts(list).contains("已处理"));
    }

    @Test
    public void aToDoKeepsTheStateChosen() {
        Activity deal = Robolectric.buildActivity(DutyDealActivity.class, toDo()).setup().get();
        firstRow(deal);
        ((RecyclerView) deal.findViewById(R.id.rc_data)).getChildAt(0).findViewById(R.id.tv_do).performClick();
        PopupWindow dealt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) dealt.getContentView().findViewById(R.id.et_content)).setText("已电话联系，待复诊后再议");
        dealt.getContentView().findViewById(R.id.tv_status).performClick();
        View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelPicker) wheel.findViewById(R.id.wl_sex)).setSelectedItemPosition(0);
        wheel.findViewById(R.id.bt_confirm).performClick();
        assertEquals("待处理", ((TextView) dealt.getContentView().findViewById(R.id.tv_status)).getText().toString());
        dealt.getContentView().findViewById(R.id.bt_confirm).performClick();
        // The dealing popup closes once the save is handled, so the to-do list is asked for again
        // only after that.
        SignedInDoctor.waitFor(() -> !dealt.isShowing());
        // Still to do, as chosen: the to-do asked again lists it.
        Activity again = Robolectric.buildActivity(DutyDealActivity.class, toDo()).setup().get();
        RecyclerView list = again.findViewById(R.id.rc_data);
        SignedInDoctor.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(texts(list), texts(list).contains("候诊时间过长"));
    }

    /**
     * Clicks the entry and builds the screen that the click started, with setup. The intent is
     * first read from the activity's shadow. If the start did not go through that activity, it is
     * read from the application's shadow. A ClassNotFoundException is wrapped in an AssertionError
     * so that callers need no checked exception.
     */
    private static Activity open(Activity from, View entry) {
        entry.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first row of a screen's list once the server's rows are in. */
    private static View firstRow(Activity screen) {
        // A RecyclerView makes no row views until it is measured and laid out, so without the 1080
        // by 1920 pass below getChildAt(0) would return null.
        RecyclerView list = screen.findViewById(R.id.rc_data);
        SignedInDoctor.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The row itself is returned if it has a click listener; otherwise its first clickable
        // descendant is returned.
        return clickable(list.getChildAt(0));
    }

    /**
     * Depth-first, in child order. It returns the view itself if it has a click listener, or the
     * first such descendant, or null when there is none. The loop condition also stops at leaf
     * views.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void recordsOpenTheirDetails() {
        Activity main = Robolectric.buildActivity(MOnDutyMainActivity.class).setup().get();
        // entries and expected are paired by index: each record list's first row must open a
        // detail that contains the matching text.
        int[] entries = {R.id.rl_my_duty_record, R.id.rl_history_duty_record, R.id.rl_daily_record};
        String[] expected = {"儿科：0人    成人：0人", "夜间总值班", "急诊电梯故障"};
        // LocalDate.toString gives the ISO form yyyy-MM-dd, the form the rows are expected to
        // print.
        String yesterday = java.time.LocalDate.now().minusDays(1).toString();
        for (int i = 0; i < entries.length; i++) {
            Activity records = open(main, main.findViewById(entries[i]));
            View row = firstRow(records);
            // The rows are read before the detail is opened, while the list screen is still the
            // one just laid out.
            String rows = texts(records.findViewById(R.id.rc_data));
            Activity detail = open(records, row);
            // Copied into a local variable because the lambda below can only capture an
            // effectively final value.
            String want = expected[i];
            SignedInDoctor.waitFor(() -> SignedInDoctor.texts(detail).contains(want));
            assertTrue(SignedInDoctor.texts(detail), SignedInDoctor.texts(detail).contains(want));
            // The rows and the detail print the record's own day (yesterday), not a seeded 2024 time.
            String shown = rows + SignedInDoctor.texts(detail);
            // Both conditions are checked on the rows and the detail text together: yesterday must
            // appear and the fixed seeded time must not.
            assertTrue(shown, rows.contains(yesterday) && !shown.contains("2024-05-20"));
        }
    }

    /** Each record list keeps the days asked for: yesterday's records are in the last ten days, not in May 2024. */
    @Test
    public void recordListsKeepTheirRange() {
        Activity main = Robolectric.buildActivity(MOnDutyMainActivity.class).setup().get();
        // rl_complain is included here along with the three record lists, so the complaint list's
        // range is checked as well.
        for (int entry : new int[]{R.id.rl_my_duty_record, R.id.rl_history_duty_record, R.id.rl_daily_record, R.id.rl_complain}) {
            Activity records = open(main, main.findViewById(entry));
            firstRow(records);
            ((TextView) records.findViewById(R.id.tv_start)).setText("2024-05-01");
            ((TextView) records.findViewById(R.id.tv_end)).setText("2024-05-31");
            // The search runs with the range written into tv_start and tv_end.
            records.findViewById(R.id.tv_search).performClick();
            RecyclerView list = records.findViewById(R.id.rc_data);
            SignedInDoctor.waitFor(() -> texts(list).isEmpty());
            // The screen's class name is the failure message, so a failure names which of the four
            // lists kept its rows.
            assertEquals(records.getClass().getSimpleName(), "", texts(list));
        }
    }

    @Test
    public void aComplaintsResultIsSaved() {
        Activity main = Robolectric.buildActivity(MOnDutyMainActivity.class).setup().get();
        Activity complaints = open(main, main.findViewById(R.id.rl_complain));
        Activity detail = open(complaints, firstRow(complaints));
        // The first complaint row must open DutyComplainDeActivity, the screen with the et_result
        // field and the save button.
        assertEquals(DutyComplainDeActivity.class, detail.getClass());
        ((EditText) detail.findViewById(R.id.et_result)).setText("已安排导诊分流");
        detail.findViewById(R.id.tv_save).performClick();
        // The detail finishes after its save, so isFinishing marks the save as done before the
        // list is opened again.
        SignedInDoctor.waitFor(detail::isFinishing);
        assertTrue(detail.isFinishing());
        // The list asked again shows the saved result.
        Activity again = open(main, main.findViewById(R.id.rl_complain));
        // Opened again from the same main screen, so the detail shows the result as the server now
        // returns it.
        Activity reread = open(again, firstRow(again));
        assertEquals("已安排导诊分流", ((EditText) reread.findViewById(R.id.et_result)).getText().toString());
    }

    @Test
    public void plansManualAndKnowledge() {
        Activity main = Robolectric.buildActivity(MOnDutyMainActivity.class).setup().get();
        // entries and expected are paired by index: plans, manual and knowledge lists must each
        // show their own seeded text.
        int[] entries = {R.id.tv_all, R.id.tv_all_book, R.id.tv_knowledge};
        String[] expected = {"2024_05", "总值班工作手册", "通知设备科抢修，启用备用电梯"};
        for (int i = 0; i < entries.length; i++) {
            Activity list = open(main, main.findViewById(entries[i]));
            String want = expected[i];
            // SignedInDoctor.texts binds every adapter row, including rows not laid out, so this
            // wait does not depend on the list's layout.
            SignedInDoctor.waitFor(() -> SignedInDoctor.texts(list).contains(want));
            assertTrue(SignedInDoctor.texts(list), SignedInDoctor.texts(list).contains(want));
        }
    }
}
