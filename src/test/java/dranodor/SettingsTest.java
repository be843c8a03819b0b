/*
 * Drives MDocSettingActivity against the stub server. Prices, switch states and rows fill in
 * asynchronously, so every check first waits on the view it reads. A price is changed by clicking
 * its text, typing into the dialog that opens, and pressing the dialog's positive button.
 * Persistence is checked by building a second settings activity, which loads its values afresh.
 * The pharmacist test switches user, changes a price, then calls SignedInDoctor.start again to
 * show that the doctor's price is unchanged.
 */
package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import dranodor.ui.activity.MDocSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Consult settings: the prices shown from the doctor's services, a new price for the text consult
 * saved, and a wrong price refused with the app's message; do-not-disturb and the reply limit kept
 * on reopening.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void signIn() {
        SignedInDoctor.start();
    }

    @After
    public void stop() {
        server.StubServer.stop();
    }

    @Test
    public void aConsultPriceIsChanged() {
        Activity settings = Robolectric.buildActivity(MDocSettingActivity.class).setup().get();
        TextView picPrice = settings.findViewById(R.id.open_pic_price_tv);
        // The view starts without the server's value, so the test waits for the loaded price
        // before asserting.
        SignedInDoctor.waitFor(() -> picPrice.getText().toString().equals("20.0元"));
        assertEquals("20.0元", picPrice.getText().toString());
        // This check has no wait of its own. It relies on the video price being shown by the time
        // the picture price is.
        assertEquals("50.0元", ((TextView) settings.findViewById(R.id.open_video_pic_price_tv)).getText().toString());

        picPrice.performClick();
        // getLatestDialog returns the price dialog opened by the click just before it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.displayName_ed);
        // The input is prefilled with the current amount without the unit; for example, 20.0元
        // becomes 20.0.
        assertEquals("20.0", input.getText().toString());
        // A negative amount is refused on the device side. The toast carries the app's message,
        // and the dialog stays open so the amount can be corrected.
        input.setText("-5");
        dialog.findViewById(R.id.dialog_povitive_tv).performClick();
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Typing 35 is shown as 35.0元, so the display adds one decimal to whole amounts.
        input.setText("35");
        dialog.findViewById(R.id.dialog_povitive_tv).performClick();
        SignedInDoctor.waitFor(() -> picPrice.getText().toString().equals("35.0元"));
        assertEquals("35.0元", picPrice.getText().toString());
    }

    /** A price with cents is saved to the cent: 19.99 stays 19.99 on reopening, not 19.98. */
    @Test
    public void aPriceWithCentsIsSavedToTheCent() {
        Activity settings = Robolectric.buildActivity(MDocSettingActivity.class).setup().get();
        TextView picPrice = settings.findViewById(R.id.open_pic_price_tv);
        SignedInDoctor.waitFor(() -> picPrice.getText().toString().equals("20.0元"));
        picPrice.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.displayName_ed)).setText("19.99");
        dialog.findViewById(R.id.dialog_povitive_tv).performClick();
        // The wait is for any change, not a set text, because the shown format of 19.99 is what
        // the reopening checks.
        SignedInDoctor.waitFor(() -> !picPrice.getText().toString().equals("20.0元"));

        // The new activity reads the price back from the server, so the assert covers the stored
        // value, not just the local view.
        Activity again = Robolectric.buildActivity(MDocSettingActivity.class).setup().get();
        TextView priceAgain = again.findViewById(R.id.open_pic_price_tv);
        SignedInDoctor.waitFor(() -> priceAgain.getText().length() > 0);
        assertEquals("19.99元", priceAgain.getText().toString());
    }

    @Test
    public void doNotDisturbAndTheReplyLimitShowAfterReopening() {
        Activity settings = Robolectric.buildActivity(MDocSettingActivity.class).setup().get();
        SwitchButton disturb = settings.findViewById(R.id.open_disturb_sb);
        SwitchButton limit = settings.findViewById(R.id.open_consult_number_sb);
        // The reply limit loads checked, so waiting for it ensures the server's values are in
        // before the switches are changed.
        SignedInDoctor.waitFor(limit::isChecked);
        disturb.setChecked(true);
        limit.setChecked(false);
        // Unchecking the limit raises a dialog, and the test answers it with the left button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left_tv).performClick();
        // The consult-number row leaving VISIBLE is the sign that the limit change was applied.
        SignedInDoctor.waitFor(() -> settings.findViewById(R.id.settint_consult_num_rl).getVisibility() != android.view.View.VISIBLE);

        Activity again = Robolectric.buildActivity(MDocSettingActivity.class).setup().get();
        SwitchButton disturbAgain = again.findViewById(R.id.open_disturb_sb);
        SignedInDoctor.waitFor(disturbAgain::isChecked);
        assertTrue(disturbAgain.isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.open_consult_number_sb)).isChecked());
    }

    /** The pharmacist (王静) sees her own prices, and the price she changes is hers alone: 张明's stays. */
    @Test
    public void thePharmacistsPricesAreHerOwn() {
        SignedInDoctor.pharmacist();
        Activity settings = Robolectric.buildActivity(MDocSettingActivity.class).setup().get();
        TextView picPrice = settings.findViewById(R.id.open_pic_price_tv);
        // The pharmacist's own price, 10.0元, differs from the doctor's 20.0元, so the wait also
        // proves that her account is the one in use.
        SignedInDoctor.waitFor(() -> picPrice.getText().toString().equals("10.0元"));
        assertEquals("10.0元", picPrice.getText().toString());
        picPrice.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.displayName_ed)).setText("12");
        dialog.findViewById(R.id.dialog_povitive_tv).performClick();
        SignedInDoctor.waitFor(() -> picPrice.getText().toString().equals("12.0元"));

        // Signing the doctor back in before building the next screen makes it load his prices. The
        // 20.0元 result shows her change to 12 did not touch them.
        SignedInDoctor.start();
        Activity his = Robolectric.buildActivity(MDocSettingActivity.class).setup().get();
        TextView hisPrice = his.findViewById(R.id.open_pic_price_tv);
        SignedInDoctor.waitFor(() -> hisPrice.getText().length() > 0);
        assertEquals("20.0元", hisPrice.getText().toString());
    }
}
