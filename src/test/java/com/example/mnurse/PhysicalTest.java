package com.example.mnurse;

import static org.junit.Assert.assertTrue;

import com.example.mnurse.ui.activity.PhysicalExaminationDetailsActivity;
import com.example.mnurse.ui.activity.PhysicalListActivity;
import com.example.mnurse.ui.activity.PhysicalOrderDetailsActivity;
import com.example.mnurse.ui.activity.PhysicalSingleAbnormalActivity;

import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Physical examinations (the doctor's list of reports to read): the report and one abnormal index.
 */
@RunWith(RobolectricTestRunner.class)
public class PhysicalTest {

    @Before
    public void signIn() {
        // Replaces the signed-in user with a doctor, since this list is the doctor's.
        SignedInNurse.start();
        Doc doc = new Doc();
        doc.id = "1001";
        doc.docName = "张明";
        doc.docMobile = "13800000001";
        doc.docType = "DOC";
        MainApplication2.getInstance().setUser(doc);
    }

    @After
    public void stop() {
        SignedInNurse.stop();
    }

    @Test
    public void reportThenItsAbnormalIndex() {
        PhysicalListActivity list = Robolectric.buildActivity(PhysicalListActivity.class).setup().get();
        // The list loads asynchronously; a patient's name shows it has arrived.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(list).contains("孙丽"));
        SignedInNurse.tap(list, "查看报告");
        PhysicalExaminationDetailsActivity report = SignedInNurse.next(PhysicalExaminationDetailsActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(report).contains("空腹血糖"));
        // The report's summary counts the abnormal indices, here one.
        assertTrue(SignedInNurse.texts(report), SignedInNurse.texts(report).contains("孙丽,您本次体检共有异常 1项"));

        SignedInNurse.tap(report, "空腹血糖");
        PhysicalSingleAbnormalActivity abnormal = SignedInNurse.next(PhysicalSingleAbnormalActivity.class);
        // The abnormal page shows the reference range, and the value with its unit.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(abnormal).contains("参考范围:3.9-6.1"));
        assertTrue(SignedInNurse.texts(abnormal), SignedInNurse.texts(abnormal).contains("7.8 mmol/L"));
    }

    /** The 待解读 tab keeps the reports still to read (the all tab's page is gone from the pager). */
    @Test
    public void theUnreadTabKeepsTheReportsToRead() {
        PhysicalListActivity list = Robolectric.buildActivity(PhysicalListActivity.class).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(list).contains("孙丽"));
        // The 待解读 tab: the report still to read stays, and the one already read does not show.
        list.findViewById(R.id.rl_unread).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(list).contains("孙丽"));
        assertTrue(SignedInNurse.texts(list), SignedInNurse.texts(list).contains("孙丽") && !SignedInNurse.texts(list).contains("周强"));
    }

    /** A completed order opens with its state. */
    @Test
    public void theCompletedOrderOpens() {
        PhysicalListActivity list = Robolectric.buildActivity(PhysicalListActivity.class).setup().get();
        // The read tab holds the completed order.
        list.findViewById(R.id.rl_read).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(list).contains("周强"));
        // The row's text holds more than the name, so the match is on containment.
        SignedInNurse.tapContaining(list, "周强");
        PhysicalOrderDetailsActivity details = SignedInNurse.next(PhysicalOrderDetailsActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("EX202405090001"));
        assertTrue(SignedInNurse.texts(details), SignedInNurse.texts(details).contains("已解读"));
    }
}
