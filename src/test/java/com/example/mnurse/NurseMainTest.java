/*
 * Drives the nurse's main screen end to end under Robolectric, against the local server that
 * SignedInNurse starts before each test and stops after it, with the seeded nurse already signed
 * in. Each test builds activities directly and clicks views by id or by the text they show. It
 * then calls SignedInNurse.waitFor so server replies can arrive before it checks visible texts,
 * toasts, dialogs or the next started intent. SignedInNurse.next consumes started intents one at a
 * time, so a test must take them in the order the app fires them. The KnownPlace shadow gives
 * every coordinate the same address, and the order flow later expects that address in an extra.
 */
package com.example.mnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.example.mnurse.ui.activity.CheckHistoryActivity;
import com.example.mnurse.ui.activity.EndServiceActivity;
import com.example.mnurse.ui.activity.NurseMainActivity;
import com.example.mnurse.ui.activity.OrderDetailsActivity;
import com.lorleren.doc.ui.activity.launch.LaunchActivity;
import com.lorleren.doc.ui.activity.launch.LaunchRecommendActivity;

import dranodor.ui.activity.know.KnowsActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.ui.view.errorlayout.AccountEditLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The nurse's main screen after she logged in: home (her name, the gardens, her garden's news),
 * the order tabs (take, start and end a service, refuse with a reason).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NurseMainTest.KnownPlace.class)
public class NurseMainTest {

    /** The JVM has no geocoder service: this one names the place of any location. */
    @Implements(Geocoder.class)
    public static class KnownPlace {
        /**
         * Ignores the coordinates and max, so every lookup returns a one-element list and the main
         * screen's reverse geocoding always succeeds. The order test later compares this single
         * address line with the extra handed to EndServiceActivity.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address place = new Address(Locale.CHINA);
            place.setAddressLine(0, "示范区示范路12号");
            return Collections.singletonList(place);
        }
    }

    /**
     * Runs before every test, so each test gets a fresh server, a fresh EventBus default instance
     * and a stored token for the seeded nurse.
     */
    @Before
    public void signIn() {
        SignedInNurse.start();
    }

    /**
     * Stops the server and restores the static EventBus and token state, so later test classes
     * never see this test's bus or sign-in.
     */
    @After
    public void stop() {
        SignedInNurse.stop();
    }

    /**
     * The start: on the log-in page as a nurse (a wrong password gets the server's message), she
     * lands on her main screen; a later launch takes the signed-in nurse there again.
     */
    @Test
    public void theNurseLogsInAndTheLaunchTakesHerToHerMainScreen() {
        // setup() runs create, start and resume, so the views exist before they are clicked.
        MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        // The checkbox is ticked before the rv2 row is clicked, and both happen before any
        // credentials are entered.
        login.findViewById(R.id.rv2).performClick();
        ((AccountEditLayout) login.findViewById(R.id.login_phone_view)).setEditText("13800000002");
        ((AccountEditLayout) login.findViewById(R.id.login_pwd_view)).setEditText("654321");
        // The first attempt uses a password the server rejects. The test waits for any toast, then
        // compares its text, which checks that the server's message reaches the screen unchanged.
        login.findViewById(R.id.login_tv).performClick();
        SignedInNurse.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        ((AccountEditLayout) login.findViewById(R.id.login_pwd_view)).setEditText("123456");
        // The second attempt uses the seeded password. The log-in screen finishing is the signal
        // that sign-in worked, and the next started intent must target NurseMainActivity.
        login.findViewById(R.id.login_tv).performClick();
        SignedInNurse.waitFor(login::isFinishing);
        NurseMainActivity main = SignedInNurse.next(NurseMainActivity.class);
        // The name arrives from the server asynchronously, so the test waits for the text instead
        // of asserting at once.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("李芳"));

        // A fresh LaunchActivity is built while the stored sign-in is in place. It starts
        // LaunchRecommendActivity, which in turn starts the main screen.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // peekNextStartedActivity looks without consuming, so next() can still consume the intent
        // and check its target; each hop is awaited this way.
        SignedInNurse.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SignedInNurse.next(LaunchRecommendActivity.class);
        SignedInNurse.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SignedInNurse.next(NurseMainActivity.class);
    }

    /** 退出登录 on the mine page hands the running main screen its "1", which leaves for the log-in page. */
    @Test
    public void logOutReachesTheLogInPage() throws Exception {
        // The controller is kept because newIntent must later deliver the log-out intent to this
        // same instance.
        ActivityController<NurseMainActivity> controller = Robolectric.buildActivity(NurseMainActivity.class).setup();
        NurseMainActivity main = controller.get();
        // rv_third switches to the mine page. Waiting for the nurse's number shows that page has
        // loaded its profile before the log-out row is clicked.
        main.findViewById(R.id.rv_third).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("N2001"));
        main.findViewById(R.id.user_out_login_cv).performClick();
        // The right-hand button of the app's dialog confirms the log-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv).performClick();
        // getNextStartedActivity consumes the intent the app fired. Its target is checked to be
        // singleTask, because only then does the platform hand the intent to the running instance
        // instead of creating a new one.
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(again.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // Robolectric does not route the intent by itself, so newIntent simulates that delivery.
        // The main screen reacts by starting the log-in page and finishing.
        controller.newIntent(again);
        SignedInNurse.next(MAccountLoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeThenOrdersTakeStartAndEndAService() {
        // Enabling the network provider lets the location given to simulateLocation reach
        // listeners registered for that provider.
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        // This news title only appears after the home page's request returns, so waiting for it
        // means the home page has loaded.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("居家PICC导管维护要点"));
        // These coordinates come back in the route check: 39.9 and 116.4 must appear as
        // "fromcoord=39.9,116.4" in the map intent.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        shadowOf(locations).simulateLocation(here);
        // getAddress becomes non-null once the simulated location has gone through the KnownPlace
        // geocoder.
        SignedInNurse.waitFor(() -> main.getAddress() != null);
        String home = SignedInNurse.texts(main);
        assertTrue(home, home.contains("李芳") && home.contains("护理资讯") && home.contains("图文咨询"));

        // rv_second opens the order tabs. A visible accept button means at least one order row has
        // loaded.
        main.findViewById(R.id.rv_second).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.withText(main.getWindow().getDecorView(), "接受派单") != null);
        // tap finds the view showing this text and clicks its nearest clickable ancestor, which is
        // the order row.
        SignedInNurse.tap(main, "PICC维护");
        OrderDetailsActivity details = SignedInNurse.next(OrderDetailsActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("HN202405200001"));
        // 导航 starts the map from where she is.
        PackageInfo map = new PackageInfo();
        // Installing a package with this name makes it one of the navigation popup's choices. The
        // popup's tv_qq item then starts an intent whose data URI carries the current coordinates.
        map.packageName = "com.tencent.map";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
        SignedInNurse.tap(details, "导航");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_qq).performClick();
        // getNextStartedActivity also consumes the map intent, so the EndServiceActivity intent
        // later becomes the next one.
        String route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(route, route.contains("fromcoord=39.9,116.4"));
        // Each confirm() moves the order one step: accept, set out, start and end. Every click
        // goes to the same tv_again button, so the test waits for its new label before confirming
        // the next step.
        confirm(details);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("马上出发"));
        confirm(details);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("开始服务"));
        confirm(details);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("结束服务"));
        // The last confirm starts EndServiceActivity. peek reads its extra without consuming it,
        // so next() can still build the screen from the same intent.
        confirm(details);
        // The address the main screen found goes with the order to the end of the service.
        assertEquals("示范区示范路12号", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("arg2"));
        // The ending screen is built with the intent the app started, so it receives the order and
        // the address extras.
        EndServiceActivity end = SignedInNurse.next(EndServiceActivity.class);
        ((EditText) end.findViewById(R.id.et_content)).setText("冲管换药完成");
        // rv_bottom submits the note. The ending screen then finishes, and the details screen
        // reloads into the awaiting-review state.
        end.findViewById(R.id.rv_bottom).performClick();
        SignedInNurse.waitFor(() -> end.isFinishing() && SignedInNurse.texts(details).contains("待评价"));
        // Per its own contract, waitFor stops after ten seconds whether or not the condition
        // holds, so the condition is asserted again to fail with the screen's texts.
        assertTrue(SignedInNurse.texts(details), end.isFinishing() && SignedInNurse.texts(details).contains("待评价"));
        // The order has moved to the 待评价 tab (the all tab's page is gone from the pager).
        main.findViewById(R.id.rl_assess).performClick();
        // After the tab switch, the ended order must be listed on the awaiting-review page.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("PICC维护"));
        assertTrue(SignedInNurse.texts(main), SignedInNurse.texts(main).contains("PICC维护"));
        // What she wrote is kept: the patient's history lists the ended order beside the earlier one.
        details.findViewById(R.id.rv_history).performClick();
        // The history screen is started from the order's details and built from that intent.
        CheckHistoryActivity history = SignedInNurse.next(CheckHistoryActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(history).contains("冲管换药完成"));
        // The earlier order number comes from the server's seeded data, so both orders must show
        // together.
        assertTrue(SignedInNurse.texts(history), SignedInNurse.texts(history).contains("HN202404100001"));
    }

    /** With the approximate place only, the alarm's precise place is asked for. */
    @Test
    public void withTheApproximatePlaceOnlySheIsAskedForThePreciseOne() {
        // Only fine location is denied; coarse location stays granted by start(). So the screen
        // finds the approximate permission but not the precise one.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        // setup() has already run the activity's permission check, so its request is on record by
        // now.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The null check makes a screen that asked for nothing fail the assertion, instead of
        // throwing a NullPointerException.
        assertTrue(asked != null && java.util.Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /** 知识库 on her home page lists her own clips. */
    @Test
    public void theKnowledgeBaseListsHerClips() {
        // The knowledge-base entry is on the home page, which is the default tab after setup.
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("知识库"));
        SignedInNurse.tap(main, "知识库");
        KnowsActivity knows = SignedInNurse.next(KnowsActivity.class);
        // Waiting for one of her clips shows the list has loaded before the negative check.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(knows).contains("PICC置管后的饮食与活动"));
        // A clip title that is not hers must be absent, so the list is filtered to the signed-in
        // nurse.
        assertTrue(SignedInNurse.texts(knows), !SignedInNurse.texts(knows).contains("降压药什么时候吃"));
    }

    /** The order's action button, then "是" in the app's confirmation. */
    private static void confirm(OrderDetailsActivity details) {
        // tv_again is the single action button whose label changes with the order's state. Its
        // confirmation is an AlertDialog, and only the positive button is clicked.
        details.findViewById(R.id.tv_again).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the request is on its way
        // before the caller starts waiting for the new label.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Refusing needs a reason: an empty one is refused with a toast, and a filled one closes the
     * popup.
     */
    @Test
    public void refusingAnOrderAsksForTheReason() {
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        main.findViewById(R.id.rv_second).performClick();
        // Waiting for a visible refuse button means an order row has loaded.
        SignedInNurse.waitFor(() -> SignedInNurse.withText(main.getWindow().getDecorView(), "拒绝") != null);
        SignedInNurse.tap(main, "拒绝");
        // The refuse tap opens a popup, and the latest popup window is that reason form.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming with an empty reason shows a toast and leaves the popup open, so the same
        // popup is used again below.
        popup.getContentView().findViewById(R.id.bt_confirm).performClick();
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.getContentView().findViewById(R.id.et_content)).setText("时间冲突");
        // With a reason entered, the confirmation is accepted and the popup is dismissed.
        popup.getContentView().findViewById(R.id.bt_confirm).performClick();
        assertFalse(popup.isShowing());
        // The refused order leaves her list.
        NurseMainActivity again = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        again.findViewById(R.id.rv_second).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(again).contains("伤口换药"));
        assertFalse(SignedInNurse.texts(again), SignedInNurse.texts(again).contains("PICC维护"));
    }
}
