package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.mnurse.ui.activity.NurseCashOutActivity;

import dranodor.ui.activity.income.DocIncomExtractRecordActivity;
import dranodor.ui.activity.income.DocIncomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Doctor income: the totals and the income rows, then the withdrawal record with the one under
 * review apart.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    @Before
    public void signIn() {
        SignedInDoctor.start();
    }

    @After
    public void stop() {
        server.StubServer.stop();
    }

    @Test
    public void incomeTotalsRowsAndWithdrawals() {
        Activity income = Robolectric.buildActivity(DocIncomeActivity.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(income).contains("70.00"));
        String shown = SignedInDoctor.texts(income);
        assertTrue(shown, shown.contains("70.00"));
        // Amounts come in fen: 2000 shows as +20.0 on the consult's row.
        assertTrue(shown, shown.contains("陈晓") && shown.contains("图文咨询") && shown.contains("+20.0"));
        assertTrue(shown, shown.contains("刘婷") && shown.contains("科室咨询") && shown.contains("+50.0"));

        Activity record = Robolectric.buildActivity(DocIncomExtractRecordActivity.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(record).contains("50.00"));
        shown = SignedInDoctor.texts(record);
        assertTrue(shown, shown.contains("20.00") && shown.contains("50.00"));
    }

    @Test
    public void myWithdrawalsListWithTheirTotals() {
        Activity mine = Robolectric.buildActivity(NurseCashOutActivity.class, new Intent().putExtra("arg0", "2")).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(mine).contains("已到账"));
        String shown = SignedInDoctor.texts(mine);
        assertTrue(shown, shown.contains("审核中") && shown.contains("￥20.0 ") && shown.contains("已到账") && shown.contains("￥50.0 "));
        // The amount waiting and the tax, counted from the withdrawals.
        assertEquals("￥20.00", ((TextView) mine.findViewById(R.id.tv_inline_money)).getText().toString());
        assertEquals("￥1.00", ((TextView) mine.findViewById(R.id.tv_tax_money)).getText().toString());
    }
}
