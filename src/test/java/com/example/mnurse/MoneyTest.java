/*
 * Walks the nurse's money screens under Robolectric, against the stub that SignedInNurse starts
 * before each test and stops after it. The long test goes from the mine tab's income through the
 * password check to the cash-out list, then the application form and the account picker. It keeps
 * the cash-out screen open under the others so it can check that screen refreshes after the
 * application finishes. The other tests point the password check at a server that always fails,
 * and add then edit a payee account from the account list.
 */
package com.example.mnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mnurse.ui.activity.AddNurseAccountActivity;

import com.example.mnurse.ui.activity.NurseAccountListActivity;
import com.example.mnurse.ui.activity.NurseCashOutActivity;
import com.example.mnurse.ui.activity.NurseCashOutApplicationActivity;
import com.example.mnurse.ui.activity.NurseIncomeActivity;
import com.example.mnurse.ui.activity.NurseMainActivity;
import com.example.mnurse.ui.activity.NurseVarifyPasswordActivity;

import com.sun.net.httpserver.HttpServer;



import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Money: income from the mine tab, then through the password check to cashing out to an account (not above 可提现).
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @Before
    public void signIn() {
        SignedInNurse.start();
    }

    @After
    public void stop() {
        SignedInNurse.stop();
    }

    @Test
    public void incomeThenCashOutToAnAccount() {
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        // The home page's index reply says whether the nurse sees her income.
        SignedInNurse.waitFor(() -> main.findViewById(R.id.unread_image_tv).getVisibility() == android.view.View.VISIBLE);
        main.findViewById(R.id.rv_third).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("我的收入"));
        SignedInNurse.tap(main, "我的收入");
        NurseIncomeActivity income = SignedInNurse.next(NurseIncomeActivity.class);
        // 总收入 is the gross income; the 可提现 balance used below is ￥160.00, which is 210.00 less the
        // 50.00 already paid out.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(income).contains("总收入：￥210.00"));
        assertTrue(SignedInNurse.texts(income), SignedInNurse.texts(income).contains("PICC维护"));

        SignedInNurse.tap(income, "我的提现");
        NurseVarifyPasswordActivity password = SignedInNurse.next(NurseVarifyPasswordActivity.class);
        SignedInNurse.tap(password, "下一步");
        // With the password field empty the check asks for a password and sends nothing.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.et_password)).setText("123456");
        SignedInNurse.tap(password, "下一步");
        // The password screen finishes only after the check succeeds, and the cash-out list then
        // opens.
        SignedInNurse.waitFor(() -> password.isFinishing());
        NurseCashOutActivity cashOut = SignedInNurse.next(NurseCashOutActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(cashOut).contains("已到账"));

        SignedInNurse.tap(cashOut, "申请提现");
        NurseCashOutApplicationActivity apply = SignedInNurse.next(NurseCashOutApplicationActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(apply).contains("每月可提现一次"));
        ((EditText) apply.findViewById(R.id.et_money)).setText("88.5");
        // An amount alone is not enough: without a chosen account the form shows a toast and
        // stays.
        apply.findViewById(R.id.rv_bottom).performClick();
        assertEquals("请选择提现账号", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.rl_style).performClick();
        NurseAccountListActivity accounts = SignedInNurse.next(NurseAccountListActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(accounts).contains("13800000002"));
        // tapContaining matches a row whose text includes the number, since the row also shows a
        // name and a provider.
        SignedInNurse.tapContaining(accounts, "13800000002");
        // The account list returns the choice to the application, which then shows the provider.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(apply).contains("支付宝"));
        // Above 可提现 (￥160.00) the server refuses the save with its message.
        ((EditText) apply.findViewById(R.id.et_money)).setText("500");
        apply.findViewById(R.id.rv_bottom).performClick();
        // The amount is checked by the server, so the refusal arrives as a reply whose message
        // becomes the toast.
        SignedInNurse.waitFor(() -> "提现金额超过可提现金额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());
        ((EditText) apply.findViewById(R.id.et_money)).setText("88.5");
        apply.findViewById(R.id.rv_bottom).performClick();
        // The application is saved (in cents), and the cash-out list, told to refresh, shows it in yuan.
        SignedInNurse.waitFor(() -> apply.isFinishing() && SignedInNurse.texts(cashOut).contains("￥88.5"));
        assertTrue(SignedInNurse.texts(cashOut), apply.isFinishing() && SignedInNurse.texts(cashOut).contains("￥88.5"));
        // The totals count the withdrawals (50 paid, 88.5 waiting; the refused 500 none), and the paid one's row shows below the new one.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(cashOut).contains("￥71.50"));
        String shown = SignedInNurse.texts(cashOut);
        // Checking that no "null" appears catches any field bound without a value.
        assertTrue(shown, shown.contains("已提现： ￥50.00") && shown.contains("提现中： ￥88.50") && shown.contains("已到账") && !shown.contains("null"));
    }

    /** A server answering the password check with an error status: the check says so and the screen stays. */
    @Test
    public void aServerErrorOnThePasswordCheckIsShown() throws Exception {
        // failingServer answers every request with an error status; stop(0) in finally shuts it
        // down at once even if the test fails.
        HttpServer failing = SignedInNurse.failingServer();
        try {
            NurseVarifyPasswordActivity password = Robolectric.buildActivity(NurseVarifyPasswordActivity.class).setup().get();
            ((EditText) password.findViewById(R.id.et_password)).setText("123456");
            SignedInNurse.tap(password, "下一步");
            SignedInNurse.waitFor(() -> "请求失败了".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("请求失败了", ShadowToast.getTextOfLatestToast());
            assertFalse(password.isFinishing());
        } finally {
            failing.stop(0);
        }
    }

    /** A payee account is added (its provider named), then edited in place. */
    @Test
    public void anAccountIsAddedThenEdited() {
        NurseAccountListActivity accounts = Robolectric.buildActivity(NurseAccountListActivity.class).setup().get();
        // The existing account has to be listed first, so the new row is added to a list that has
        // loaded.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(accounts).contains("13800000002"));
        SignedInNurse.tap(accounts, "添加账号");
        AddNurseAccountActivity add = SignedInNurse.next(AddNurseAccountActivity.class);
        ((EditText) add.findViewById(R.id.et_account)).setText("13900000009");
        SignedInNurse.tap(add, "保存");
        // A row reads name, account and provider separated by two spaces, so the whole string
        // proves the provider was saved with the account.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(accounts).contains("李芳  13900000009  支付宝"));

        // The edit icon on the first row on screen opens the add screen in edit mode, which is
        // expected to be the account just saved.
        accounts.<RecyclerView>findViewById(R.id.rc_data).getChildAt(0).findViewById(R.id.iv).performClick();
        AddNurseAccountActivity edit = SignedInNurse.next(AddNurseAccountActivity.class);
        // Edit mode preselects the provider the account was saved with.
        assertTrue(edit.<RadioButton>findViewById(R.id.rb_zfb).isChecked());
        ((EditText) edit.findViewById(R.id.et_account)).setText("13900000010");
        SignedInNurse.tap(edit, "保存");
        SignedInNurse.waitFor(() -> SignedInNurse.texts(accounts).contains("13900000010"));
        // Editing in place replaces the old number rather than adding a second row beside it.
        assertFalse(SignedInNurse.texts(accounts), SignedInNurse.texts(accounts).contains("13900000009"));
    }
}
