package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import dranodor.ui.activity.manager.ManagerAllIncomeActivity;
import dranodor.ui.activity.manager.ManagerMainActivityNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    private static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void summaryThenDepartmentIncomeSums() {
        Activity main = Robolectric.buildActivity(ManagerMainActivityNew.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(main).contains("12580.50"));
        String shown = SignedInDoctor.texts(main);
        assertTrue(shown, shown.contains("356") && shown.contains("12580.50") && shown.contains("86320.00"));

        main.findViewById(R.id.rl_main5).performClick();
        Intent intent = next(main);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(ManagerAllIncomeActivity.class.getName()));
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

    @Test
    public void aRangeEndingBeforeItStartsIsRefused() {
        Activity income = Robolectric.buildActivity(ManagerAllIncomeActivity.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(income).contains("￥10000.00"));
        ((TextView) income.findViewById(R.id.tv_start)).setText("2024-05-20");
        ((TextView) income.findViewById(R.id.tv_end)).setText("2024-05-01");
        income.findViewById(R.id.tv_search).performClick();
        SignedInDoctor.waitFor(() -> "开始日期大于结束日期，请重新选择日期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("开始日期大于结束日期，请重新选择日期", ShadowToast.getTextOfLatestToast());

        // At most three months are asked for.
        ((TextView) income.findViewById(R.id.tv_start)).setText("2024-01-01");
        ((TextView) income.findViewById(R.id.tv_end)).setText("2024-05-01");
        income.findViewById(R.id.tv_search).performClick();
        SignedInDoctor.waitFor(() -> "查询时间间隔最多三个月，请重新选择日期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("查询时间间隔最多三个月，请重新选择日期", ShadowToast.getTextOfLatestToast());
    }
}
