/*
 * Exercises the remote-work screens against StandIn. It covers the report tabs of ChecksActivity,
 * a report's detail items, the tests list, and the admission, discharge, course and surgery
 * records reached from the work home and a patient's page. Screens are built either from hand-made
 * intents, whose arg0, arg1 and later extras are positional, or from StandIn.nextStarted(), the
 * launch the previous click made. Replies arrive asynchronously, so each check first waits with
 * StandIn.waitFor for the adapter or view holder it reads.
 */
package mdistance;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import mdistance.ui.activity.CheckVerifyDetailActivity;
import mdistance.ui.activity.MDistanceWorkHomeActivity;
import mdistance.ui.activity.emr.MDistancePatHomePageActivity;
import mdistance.ui.activity.emr.MDistanceRecordActivityActivity;
import mdistance.ui.activity.examine.ChecksActivity;
import mdistance.ui.activity.examine.MDistanceExamineDetailsActivity;
import mdistance.ui.activity.examine.MDistanceExaminesActivity;
import mdistance.net.res.examine.JIANYANJGXX;
import mdistance.net.res.examine.TestReportResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Remote work: a patient's admission records and 检查报告单 (its idcard's rows), reached from the archives of the remote work home;
 * the patient's check reports come from the stand-in server into the first tab, and the report
 * opened shows its own items and their values.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteExaminationsTest {

    /**
     * The 2000dp-high screen gives the lists room to lay out the rows read through view holders.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void listsThePatientsReportsAndOpensOne() throws Exception {
        // Type "2" opens the screen on the patient's tests.
        ChecksActivity checks = checks("2");
        ListView reports = checks.findViewById(R.id.lv);
        StandIn.waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getCount() > 0);
        // The first tab holds a single report.
        assertEquals(1, reports.getAdapter().getCount());

        // Clicking position 0 with no view is enough to open the detail screen.
        reports.performItemClick(null, 0, 0);
        CheckVerifyDetailActivity detail = Robolectric.buildActivity(CheckVerifyDetailActivity.class, StandIn.nextStarted()).setup().get();
        RecyclerView items = detail.findViewById(R.id.rl);
        StandIn.waitFor(() -> items.getAdapter().getItemCount() > 0);
        // The opened report has two items.
        assertEquals(2, items.getAdapter().getItemCount());
        // Normal results carry no state: their values show as they are.
        StandIn.waitFor(() -> items.findViewHolderForAdapterPosition(1) != null);
        assertEquals("6.1", ((TextView) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.result_tv)).getText().toString());
        assertEquals("142", ((TextView) items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.result_tv)).getText().toString());

        // An abnormal result's state code shows as its arrow: the month's 血脂四项, 低密度脂蛋白 4.1 above 0-3.4.
        ListView month = ((ViewPager) checks.findViewById(R.id.view_pager)).getChildAt(1).findViewById(R.id.lv);
        // The pager's second child is the month tab, read once it holds two reports.
        StandIn.waitFor(() -> month.getAdapter().getCount() == 2);
        // Position 1 is the month's second report, the one with the value above its range.
        month.performItemClick(null, 1, 1);
        RecyclerView lipids = Robolectric.buildActivity(CheckVerifyDetailActivity.class, StandIn.nextStarted()).setup().get().findViewById(R.id.rl);
        StandIn.waitFor(() -> lipids.findViewHolderForAdapterPosition(0) != null);
        // The value carries an up arrow because it is above the range.
        assertEquals("4.1↑", ((TextView) lipids.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.result_tv)).getText().toString());
    }

    /** 检查报告单 as a consult's 查报告单 opens it: a week's tab lists that week's checks of the chosen hospital (not the
     *  other's), the month's tab the month's. */
    @Test
    public void listsTheChecksByRange() throws Exception {
        // Type "1" opens the screen on the checks.
        ChecksActivity checks = checks("1");
        ListView week = checks.findViewById(R.id.lv);
        ListView month = ((ViewPager) checks.findViewById(R.id.view_pager)).getChildAt(1).findViewById(R.id.lv);
        // The tabs load on their own; one wait covers the week's one check and the month's two.
        StandIn.waitFor(() -> week.getAdapter().getCount() == 1 && month.getAdapter().getCount() == 2);
        // The rows are TestReportResult items; the week's one is 心脏彩超.
        assertEquals("心脏彩超", ((TestReportResult) week.getAdapter().getItem(0)).inspectitemname);
    }

    /** 检验报告 lists the patient's tests of the last 90 days. */
    @Test
    public void listsThePatientsRecentTests() throws Exception {
        StandIn.start();
        // Here the idcard goes in arg1, unlike checks(), which puts it in arg4.
        Intent intent = new Intent().putExtra("arg0", "2").putExtra("arg1", "110101197901010011").putExtra("arg2", "1200000000");
        ListView tests = Robolectric.buildActivity(MDistanceExaminesActivity.class, intent).setup().get().findViewById(R.id.lv);
        // Two tests of the last 90 days are listed.
        StandIn.waitFor(() -> tests.getAdapter().getCount() == 2);
    }

    /** A record's 出院诊断证明单 opens the discharge records. */
    @Test
    public void theDischargeEntryOpensTheDischargeRecords() throws Exception {
        StandIn.start();
        // Built without an intent; the page shows StandIn's notes.
        RecyclerView notes = Robolectric.buildActivity(MDistancePatHomePageActivity.class).setup().get().findViewById(R.id.rv);
        StandIn.waitFor(() -> notes.findViewHolderForAdapterPosition(0) != null);
        // out_hos_rt is the note's 出院诊断证明单 entry.
        notes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.out_hos_rt).performClick();
        MDistanceRecordActivityActivity record = Robolectric.buildActivity(MDistanceRecordActivityActivity.class, StandIn.nextStarted()).setup().get();
        TextView title = record.findViewById(R.id.bar_content_tv);
        // The record screen's title starts with 出院记录 once loaded.
        StandIn.waitFor(() -> title.getText().toString().startsWith("出院记录"));
    }

    /** ChecksActivity for 陈晓 of the seeded hospital: "1" its checks, "2" its tests. */
    private static ChecksActivity checks(String type) throws Exception {
        StandIn.start();
        // arg2 carries the hospital name 示范人民医院 and arg4 the idcard.
        Intent intent = new Intent().putExtra("arg0", type).putExtra("arg1", "1200000000").putExtra("arg2", "示范人民医院")
                .putExtra("arg3", "3001").putExtra("arg4", "110101197901010011").putExtra("arg5", "");
        return Robolectric.buildActivity(ChecksActivity.class, intent).setup().get();
    }

    @Test
    public void opensThePatientsAdmissionRecordsFromTheArchives() throws Exception {
        StandIn.start();
        MDistanceWorkHomeActivity home = Robolectric.buildActivity(MDistanceWorkHomeActivity.class).setup().get();
        RecyclerView archives = home.findViewById(R.id.rv);
        StandIn.waitFor(() -> archives.findViewHolderForAdapterPosition(0) != null);
        // Opens the first archive's patient page.
        archives.findViewHolderForAdapterPosition(0).itemView.performClick();

        MDistancePatHomePageActivity patient = Robolectric.buildActivity(MDistancePatHomePageActivity.class, StandIn.nextStarted()).setup().get();
        RecyclerView notes = patient.findViewById(R.id.rv);
        StandIn.waitFor(() -> notes.findViewHolderForAdapterPosition(0) != null);
        // hos_rt on the first note opens the admission records.
        notes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hos_rt).performClick();

        MDistanceRecordActivityActivity record = Robolectric.buildActivity(MDistanceRecordActivityActivity.class, StandIn.nextStarted()).setup().get();
        TextView title = record.findViewById(R.id.bar_content_tv);
        // The title reads 入院记录(1/2): the first of two admission records.
        StandIn.waitFor(() -> "入院记录(1/2)".equals(title.getText().toString()));

        // 检查报告单 lists the result rows of the idcard it asks for (the sample patient's), beneath its header.
        notes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_report_rt).performClick();
        MDistanceExamineDetailsActivity report = Robolectric.buildActivity(MDistanceExamineDetailsActivity.class, StandIn.nextStarted()).setup().get();
        ListView rows = report.findViewById(R.id.lv);
        StandIn.waitFor(() -> rows.getAdapter().getCount() > 1);
        // Three rows: the header and two results.
        assertEquals(3, rows.getAdapter().getCount());
        // Row 1 is the first result after the header.
        assertEquals("促卵泡生成素", ((JIANYANJGXX) rows.getAdapter().getItem(1)).assayitemname);
    }

    /** The course and surgery records open with the server's records. */
    @Test
    public void opensTheCourseAndSurgeryRecords() throws Exception {
        StandIn.start();
        // The same screen opens both record types, "2" and "4", each from its own intent.
        for (String type : new String[]{"2", "4"}) {
            Intent intent = new Intent().putExtra("arg0", type);
            MDistanceRecordActivityActivity record = Robolectric.buildActivity(MDistanceRecordActivityActivity.class, intent).setup().get();
            ViewPager pages = record.findViewById(R.id.view_pager);
            // Each must become visible with exactly one page.
            StandIn.waitFor(() -> pages.getVisibility() == View.VISIBLE && pages.getAdapter().getCount() == 1);
        }
    }
}
