package com.example.mnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.mnurse.ui.activity.NurseAccountListActivity;
import com.example.mnurse.ui.activity.NurseCashOutActivity;
import com.example.mnurse.ui.activity.NurseCashOutApplicationActivity;
import com.example.mnurse.ui.activity.NurseIncomeActivity;
import com.example.mnurse.ui.activity.NurseMainActivity;
import com.example.mnurse.ui.activity.NurseVarifyPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Money: income from the mine tab, then through the password check to cashing out to an account.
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
        SignedInNurse.waitFor(() -> SignedInNurse.texts(income).contains("总收入：￥210.00"));
        assertTrue(SignedInNurse.texts(income), SignedInNurse.texts(income).contains("PICC维护"));

        SignedInNurse.tap(income, "我的提现");
        NurseVarifyPasswordActivity password = SignedInNurse.next(NurseVarifyPasswordActivity.class);
        SignedInNurse.tap(password, "下一步");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) password.findViewById(R.id.et_password)).setText("123456");
        SignedInNurse.tap(password, "下一步");
        SignedInNurse.waitFor(() -> password.isFinishing());
        NurseCashOutActivity cashOut = SignedInNurse.next(NurseCashOutActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(cashOut).contains("已到账"));

        SignedInNurse.tap(cashOut, "申请提现");
        NurseCashOutApplicationActivity apply = SignedInNurse.next(NurseCashOutApplicationActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(apply).contains("每月可提现一次"));
        ((EditText) apply.findViewById(R.id.et_money)).setText("100");
        apply.findViewById(R.id.rv_bottom).performClick();
        assertEquals("请选择提现账号", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.rl_style).performClick();
        NurseAccountListActivity accounts = SignedInNurse.next(NurseAccountListActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(accounts).contains("13800000002"));
        SignedInNurse.tapContaining(accounts, "13800000002");
        SignedInNurse.waitFor(() -> SignedInNurse.texts(apply).contains("支付宝"));
        apply.findViewById(R.id.rv_bottom).performClick();
        // The application is saved, and the cash-out list, told to refresh, shows it (the amount in yuan).
        SignedInNurse.waitFor(() -> apply.isFinishing() && SignedInNurse.texts(cashOut).contains("￥1.0"));
        assertTrue(SignedInNurse.texts(cashOut), apply.isFinishing() && SignedInNurse.texts(cashOut).contains("￥1.0"));
    }
}
