/*
 * Robolectric tests of the doctor's income screen and the withdrawal screens against the
 * StubServer, as the seeded doctor or, in one test, as the pharmacist who logs in through the
 * log-in request. Assertions read SignedInDoctor.texts, which joins the visible texts in order
 * with a trailing space each, so "0.00 0.00 70.00 " matches three adjacent text views. The next
 * helper builds whatever screen the application last started, so one test can walk from the income
 * screen to the withdrawal, apply, accounts and add-account screens.
 */
package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.ui.activity.NurseCashOutActivity;

import dranodor.ui.activity.income.DocIncomExtractRecordActivity;
import dranodor.ui.activity.income.DocIncomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Doctor income: the totals and the income rows, then the withdrawal record with the one under
 * review apart.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    /**
     * Every test starts as the seeded doctor; the pharmacist test replaces that user afterwards.
     */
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
        // 70.00 is the all-time total, so seeing it means the income reply has been rendered.
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(income).contains("70.00"));
        String shown = SignedInDoctor.texts(income);
        // Balance, this month and in all, counted from the rows: the income of 2024 less the withdrawals paid and waiting.
        assertTrue(shown, shown.contains("0.00 0.00 70.00 "));
        // Amounts come in fen: 2000 shows as +20.0 on the consult's row.
        assertTrue(shown, shown.contains("陈晓") && shown.contains("图文咨询") && shown.contains("+20.0"));
        // Each consult row shows the patient, the consult type and the signed amount, so each row
        // is checked on all three.
        assertTrue(shown, shown.contains("刘婷") && shown.contains("科室咨询") && shown.contains("+50.0"));

        // The withdrawal record screen is built on its own, not reached from the income screen,
        // and asks the server for its own rows.
        Activity record = Robolectric.buildActivity(DocIncomExtractRecordActivity.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(record).contains("50.00"));
        shown = SignedInDoctor.texts(record);
        assertTrue(shown, shown.contains("20.00") && shown.contains("50.00"));
    }

    @Test
    public void myWithdrawalsListWithTheirTotals() {
        // The screen is built with the extra "arg0" set to "2", the same intent used for it in
        // both tests here.
        Activity mine = Robolectric.buildActivity(NurseCashOutActivity.class, new Intent().putExtra("arg0", "2")).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(mine).contains("已到账"));
        String shown = SignedInDoctor.texts(mine);
        // Each amount shows with ￥ and one decimal, followed by the space that texts appends, so
        // "￥20.0 " does not match "￥20.00".
        assertTrue(shown, shown.contains("审核中") && shown.contains("￥20.0 ") && shown.contains("已到账") && shown.contains("￥50.0 "));
        // The amount waiting and the tax, counted from the withdrawals.
        assertEquals("￥20.00", ((TextView) mine.findViewById(R.id.tv_inline_money)).getText().toString());
        // These four fields are set on their own views, apart from the list rows, so each is read
        // straight from its TextView.
        assertEquals("￥1.00", ((TextView) mine.findViewById(R.id.tv_tax_money)).getText().toString());
        assertEquals("￥50.00", ((TextView) mine.findViewById(R.id.income_total_month_tv)).getText().toString());
        assertEquals("￥0.00", ((TextView) mine.findViewById(R.id.income_extract_tv)).getText().toString());
    }

    /** The pharmacist (王静) earned nothing yet: 我的收入 and 我的提现 count her own income, none of 张明's rows. */
    @Test
    public void thePharmacistsIncomeIsHerOwn() {
        // pharmacist calls start again and then logs in through the request, so the user set here
        // replaces the seeded doctor.
        SignedInDoctor.pharmacist();
        Activity income = Robolectric.buildActivity(DocIncomeActivity.class).setup().get();
        // Three zero amounts in a row mark that the reply for the pharmacist has been rendered.
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(income).contains("0.00 0.00 0.00 "));
        String shown = SignedInDoctor.texts(income);
        assertTrue(shown, shown.contains("0.00 0.00 0.00 ") && !shown.contains("陈晓"));

        Activity mine = Robolectric.buildActivity(NurseCashOutActivity.class, new Intent().putExtra("arg0", "2")).setup().get();
        TextView total = mine.findViewById(R.id.income_total_tv);
        // The total is empty until the reply arrives, so any text at all marks that the reply is
        // in.
        SignedInDoctor.waitFor(() -> total.getText().length() > 0);
        assertEquals("￥0.00", total.getText().toString());
        assertEquals("￥0.00", ((TextView) mine.findViewById(R.id.income_extract_tv)).getText().toString());
    }

    /** From 我的收入 the doctor adds an account and applies to withdraw to it; above his balance (￥0.00), the
     *  server refuses it with its message and 我的提现 keeps what was waiting. */
    @Test
    public void anAccountIsAddedAndAWithdrawalAppliedFor() {
        Activity income = Robolectric.buildActivity(DocIncomeActivity.class).setup().get();
        // bar_right_tv is each screen's top-right action here: on the income screen it opens the
        // withdrawal list.
        income.findViewById(R.id.bar_right_tv).performClick();
        Activity mine = next();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(mine).contains("已到账"));
        mine.findViewById(R.id.bar_right_tv).performClick();
        Activity apply = next();
        ((EditText) apply.findViewById(R.id.et_money)).setText("12.5");
        // rl_style opens the account list, which is shown before the add-account screen is opened
        // from its own bar_right_tv.
        apply.findViewById(R.id.rl_style).performClick();
        Activity accounts = next();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(accounts).contains("13800000001"));
        accounts.findViewById(R.id.bar_right_tv).performClick();
        Activity add = next();
        ((EditText) add.findViewById(R.id.et_account)).setText("13900000009");
        add.findViewById(R.id.rb_wechat).performClick();
        // Saving on the add screen refreshes the account list, which stays alive underneath, so
        // the wait reads the accounts screen.
        add.findViewById(R.id.bar_right_tv).performClick();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(accounts).contains("13900000009"));
        // The new account is expected as the first row, with name, account number and type
        // separated by two spaces.
        View row = accounts.<RecyclerView>findViewById(R.id.rc_data).getChildAt(0);
        assertTrue(SignedInDoctor.texts(row), SignedInDoctor.texts(row).contains("张明  13900000009  微信"));
        View name = row.findViewById(R.id.tv_name);
        while (!name.hasOnClickListeners()) name = (View) name.getParent();
        // The listener may sit on an ancestor of tv_name, which the loop above climbs to, and this
        // click picks the account for the apply screen.
        name.performClick();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(apply).contains("微信"));
        apply.findViewById(R.id.rv_bottom).performClick();
        // The request goes out, and the server's refusal arrives as the latest toast.
        SignedInDoctor.waitFor(() -> "提现金额超过可提现金额".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("提现金额超过可提现金额", ShadowToast.getTextOfLatestToast());
        // The apply screen stays open, and the withdrawal screen still shows the ￥20.00 waiting
        // before, with no ￥12.5 entry.
        assertTrue(!apply.isFinishing() && SignedInDoctor.texts(mine).contains("提现中： ￥20.00") && !SignedInDoctor.texts(mine).contains("￥12.5 "));
    }

    /**
     * Reads only the application's shadow, where the starts from these screens are recorded, and
     * builds the named class with setup.
     */
    private static Activity next() {
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
