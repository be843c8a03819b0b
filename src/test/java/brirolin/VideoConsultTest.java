/*
 * Drives the doctor's video and phone consult screens under Robolectric against the local
 * StubServer, each test signing in with Doctor.signIn before it builds any screen. Screens are
 * built and set up with Robolectric.buildActivity, and their data arrives by asynchronous replies,
 * so most checks are preceded by Doctor.waitFor polling until the view shows the expected state.
 * Steps that change something on the server, such as arranging a time, refusing, or setting a
 * price, are followed by building a fresh activity, so the assertion reads what the server kept
 * and not what the first instance holds in memory. The @After method stops the server after every
 * test.
 */
package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import brirolin.ui.activity.MDocPhoneConsultDetailsActivity;
import brirolin.ui.activity.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.video.ArrangeTimeActivity;
import brirolin.ui.activity.video.MDocConsultVideoPagerActivity;

import dranodor.ui.activity.MDocSettingActivity;

import java.util.Arrays;

import mvideo.ui.activity.video.MRoomVideo5Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Video consults: the pager's badges count what its tabs list; the details show the patient, and
 * arranging the video time (the prefilled time, confirmed from the bar) is saved, closes the screen and shows on reopening; refusing
 * closes the details and counts on the 已结束 badge; an arranged phone consult shows its time and dials the number the phone
 * binding answers; a new video price and the video service switched off are still so when the
 * settings are reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoConsultTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void showsConsultAndArrangesTheTime() {
        Doctor.signIn();
        // The same intent, carrying the consult id under arg0, is reused below to rebuild the
        // details once the time is arranged.
        Intent intent = new Intent().putExtra("arg0", "4004");
        MDocVideoConsultDetailsActivity details = Robolectric.buildActivity(MDocVideoConsultDetailsActivity.class, intent).setup().get();
        Doctor.waitFor(() -> Doctor.shows(details, "陈晓"));
        assertTrue(Doctor.shows(details, "陈晓"));

        // The time screen is built directly with the consult id rather than reached from the
        // details. The prefilled date is read before confirming so that the reopened details can
        // be searched for exactly that text.
        ArrangeTimeActivity arrange = Robolectric.buildActivity(ArrangeTimeActivity.class, new Intent().putExtra("arg0", "4004")).setup().get();
        String time = ((TextView) arrange.findViewById(R.id.tvDate)).getText().toString();
        // The bar's right button confirms the prefilled time unchanged. The screen finishes only
        // after the save is answered, which is why the finish is awaited rather than asserted at
        // once.
        arrange.findViewById(R.id.bar_right_tv).performClick();
        Doctor.waitFor(arrange::isFinishing);
        assertTrue(arrange.isFinishing());

        // A new instance built from the original intent can show the arranged time only by loading
        // it again, which shows that the arrangement was stored.
        MDocVideoConsultDetailsActivity reopened = Robolectric.buildActivity(MDocVideoConsultDetailsActivity.class, intent).setup().get();
        Doctor.waitFor(() -> Doctor.shows(reopened, time));
        assertTrue(Doctor.shows(reopened, time));

        // Arranged: the video keyboard shows 进入视频, which opens the room.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.chat_key_board_layout).getVisibility());
        // The permissions are granted on the application shadow before the click, so the next
        // started activity can be read straight from the application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        reopened.findViewById(R.id.chat_key_board_layout).findViewById(R.id.chat_enter_video_iv).performClick();
        assertEquals(MRoomVideo5Activity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBadgesCountWhatTheTabsList() {
        Doctor.signIn();
        // Tab 0 of the indicator is read as the waiting count and tab 1 as the ongoing count. Each
        // badge is the tab_count_tv of the tab's custom view.
        MDocConsultVideoPagerActivity pager = Robolectric.buildActivity(MDocConsultVideoPagerActivity.class).setup().get();
        TextView waiting = pager.tabIndicator.getTabAt(0).getCustomView().findViewById(R.id.tab_count_tv);
        TextView going = pager.tabIndicator.getTabAt(1).getCustomView().findViewById(R.id.tab_count_tv);
        Doctor.waitFor(() -> waiting.getText().toString().equals("1"));
        assertEquals("1", waiting.getText().toString());
        assertEquals("0", going.getText().toString());
    }

    @Test
    public void refusingClosesTheDetails() {
        Doctor.signIn();
        MDocVideoConsultDetailsActivity details = Robolectric.buildActivity(MDocVideoConsultDetailsActivity.class, new Intent().putExtra("arg0", "4004")).setup().get();
        Doctor.waitFor(() -> Doctor.shows(details, "陈晓"));
        // Refusing opens a popup window rather than a dialog. The popup is awaited before its
        // refuse_tv is clicked, because getLatestPopupWindow would otherwise give null or an older
        // window.
        details.findViewById(R.id.consult_me_refuse_tv).performClick();
        Doctor.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.refuse_tv).performClick();
        Doctor.waitFor(details::isFinishing);
        assertTrue(details.isFinishing());
        // The refused consult is listed under 已结束, and its badge counts it.
        MDocConsultVideoPagerActivity pager = Robolectric.buildActivity(MDocConsultVideoPagerActivity.class).setup().get();
        TextView ended = pager.tabIndicator.getTabAt(2).getCustomView().findViewById(R.id.tab_count_tv);
        Doctor.waitFor(() -> ended.getText().toString().equals("1"));
        assertEquals("1", ended.getText().toString());
    }

    @Test
    public void anArrangedPhoneConsultDialsTheBoundNumber() {
        Doctor.signIn();
        MDocPhoneConsultDetailsActivity details = Robolectric.buildActivity(MDocPhoneConsultDetailsActivity.class, new Intent().putExtra("arg0", "4005")).setup().get();
        Doctor.waitFor(() -> Doctor.shows(details, "2024-05-24 13:00"));
        assertTrue(Doctor.shows(details, "2024-05-24 13:00"));

        // On the phone consult screen, chat_enter_video_iv starts the call flow. Its confirmation
        // popup must be answered before any activity is started.
        details.findViewById(R.id.chat_key_board_layout).findViewById(R.id.chat_enter_video_iv).performClick();
        Doctor.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_confirm).performClick();
        // The whole data URI of the started intent, read as a string, must equal the bare number
        // returned by the binding.
        assertEquals("17100000001", shadowOf(details).getNextStartedActivity().getData().toString());
    }

    /** Back on an arranged phone consult's details, its chat offers 电话问诊 as often as before leaving. */
    @Test
    public void thePhoneActionIsNotAddedAgainOnReturning() {
        Doctor.signIn();
        // The controller is kept, not just the activity, so that the lifecycle can later be driven
        // through leaving and returning on the same instance.
        ActivityController<MDocPhoneConsultDetailsActivity> screen = Robolectric.buildActivity(MDocPhoneConsultDetailsActivity.class,
                new Intent().putExtra("arg0", "4005")).setup();
        Doctor.waitFor(() -> Doctor.shows(screen.get(), "电话问诊"));
        // The count is taken once the action has first appeared, as the baseline for the check
        // after returning.
        int offered = count(screen.get().getWindow().getDecorView(), "电话问诊");
        // Pausing, stopping, restarting, starting and resuming the same instance reruns the
        // resume-time setup without recreating the screen. Any action added again there would
        // raise the count.
        screen.pause().stop().restart().start().resume();
        assertEquals(offered, count(screen.get().getWindow().getDecorView(), "电话问诊"));
    }

    /**
     * Counts, depth first, every TextView under view whose text equals text exactly, using
     * contentEquals so that styled CharSequences compare by their characters. Example: a group
     * holding one matching TextView, plus a child group with another match, gives 1 + 1 = 2. A
     * text with an extra space does not count.
     */
    private static int count(View view, String text) {
        int found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return found;
    }

    @Test
    public void aPriceAndASwitchStayOnReopening() {
        Doctor.signIn();
        MDocSettingActivity settings = Robolectric.buildActivity(MDocSettingActivity.class).setup().get();
        TextView price = settings.findViewById(R.id.open_video_pic_price_tv);
        // The settings screen loads the current price from the server, and the price shows with
        // one decimal place and the 元 suffix.
        Doctor.waitFor(() -> price.getText().toString().equals("50.0元"));
        price.performClick();
        // The dialog opened by the click is the latest dialog, so its input and buttons are looked
        // up on it.
        Dialog priceDialog = ShadowDialog.getLatestDialog();
        ((EditText) priceDialog.findViewById(R.id.displayName_ed)).setText("60");
        priceDialog.findViewById(R.id.dialog_povitive_tv).performClick();
        Doctor.waitFor(() -> price.getText().toString().equals("60.0元"));
        // Toggling the switch asks for confirmation in a dialog. Its left button is pressed, and
        // the wait for it to close lets the change settle before the screen is reopened.
        settings.findViewById(R.id.open_video_pic_sb).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left_tv).performClick();
        Doctor.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // A new settings instance shows the price and the switch only as they come back from the
        // server, so both checks prove the changes were stored.
        MDocSettingActivity reopened = Robolectric.buildActivity(MDocSettingActivity.class).setup().get();
        TextView reopenedPrice = reopened.findViewById(R.id.open_video_pic_price_tv);
        Doctor.waitFor(() -> reopenedPrice.getText().toString().equals("60.0元"));
        assertEquals("60.0元", reopenedPrice.getText().toString());
        assertEquals(false, ((CompoundButton) reopened.findViewById(R.id.open_video_pic_sb)).isChecked());
    }

    /** Switched by a new intent to another consult, which has no video, the details drop the first one's video. */
    @Test
    public void aNewIntentDropsTheLastConsultsVideo() throws ReflectiveOperationException {
        Doctor.signIn();
        // Runs the same check once for each of the two detail screen classes, each time with video
        // consult 4004 first and phone consult 4005 second.
        for (Class<? extends Activity> screen : Arrays.asList(MDocVideoConsultDetailsActivity.class, MDocPhoneConsultDetailsActivity.class)) {
            Doctor.newIntentDropsVideo(screen, "4004", "4005");
        }
    }
}
