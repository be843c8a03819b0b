/*
 * Exercises MainActivity for a signed-in doctor: the three-page pager and its tab bar, a red-dot
 * count delivered over EventBus, the IM login that follows a server-issued signature, the silent
 * and forced version checks with their storage-permission answers, the offline notices delivered
 * as new intents, and the double back press. Each test stores a doctor with SignedIn.doctor()
 * before building the screen, because the screen reads that login while it is created. One test
 * changes a field of the DensityUtil singleton through reflection and puts it back in a finally
 * block. StubServer is stopped after every test.
 */
package com.lorleren.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorleren.doc.ui.activity.MainActivity;
import com.lorleren.doc.ui.view.tab.Tab;
import com.tencent.imsdk.v2.V2TIMManager;

import maccount.SignedIn;
import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.net.api.UrlHelper;
import modulebase.ui.activity.MBaseAppUpdateActivity;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.dialog.VersionDialog;
import modulebase.util.DensityUtil;
import modulebase.ui.event.MultiActivityEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/**
 * The main screen of a logged-in doctor: three pages under the tab bar, red dots, the IM
 * log-in, the version check, the offline notices and back twice to leave.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // Runs after every test so a server left running cannot answer the next test.
        StubServer.stop();
    }

    @Test
    public void pagesTabsRedDotsAndImLogIn() {
        SignedIn.doctor();
        // setup() runs create, start and resume, so the pager, its adapter and the tab bar exist
        // before the first lookup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The pages hold tab bars of their own under the same id: the main one follows the pager.
        Tab tab = (Tab) ((ViewGroup) pager.getParent()).getChildAt(1);
        // The pager must hold exactly three pages, and the third tab's custom view must carry the
        // "我的" label.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("我的", ((TextView) tab.getTabAt(2).getCustomView().findViewById(R.id.tab_tv)).getText().toString());

        // Changing the pager page must move the tab selection with it, which shows the two are
        // linked.
        pager.setCurrentItem(2);
        assertEquals(2, tab.getSelectedTabPosition());

        // Type 1234 with a count of 3 must put "3" on the first tab's dot. The assertions follow
        // with no wait, so delivery has to happen within post.
        MultiActivityEvent event = new MultiActivityEvent();
        event.type = 1234;
        event.count = 3;
        EventBus.getDefault().post(event);
        TextView dot = tab.getTabAt(0).getCustomView().findViewById(R.id.tab_count_tv);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertEquals("3", dot.getText().toString());

        // The IM user's signature comes from the server, then the doctor logs in to the IM.
        SignedIn.waitFor(() -> "1001".equals(V2TIMManager.getInstance().getLoginUser()));
        // Asserting again after the wait makes the test fail here, with the expected and actual
        // users, if the wait ended without the login.
        assertEquals("1001", V2TIMManager.getInstance().getLoginUser());
        // The silent version check got its answer (a failed one is toasted).
        assertFalse(ShadowToast.showedToast("获取版本信息失败"));

        // The first back press must leave the screen open and only an immediate second one
        // finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void allowedStorageDownloadsTheUpdateFromTheStandIn() {
        SignedIn.doctor();
        // The installed build is older than the version record's.
        String installed = DensityUtil.getInstance().getBuildVersion();
        // A versionCode of "0" makes the server's version record count as newer, so the update
        // dialog appears. The singleton outlives the test, which is why the value is restored in
        // finally.
        ReflectionHelpers.setField(DensityUtil.getInstance(), "versionCode", "0");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            SignedIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.version_confirm_tv).performClick();
            // The storage permissions the dialog's confirm asked for are answered through request
            // code 180; new int[n] is all zeros, which equals PERMISSION_GRANTED. For example, two
            // permissions asked give {0, 0}.
            String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
            main.onRequestPermissionsResult(180, asked, new int[asked.length]);
            // After a grant, the refusal toast must not have been shown.
            assertFalse(ShadowToast.showedToast("您已拒绝权限申请,部分功能将不可用"));

            Intent update = shadowOf(main).getNextStartedActivity();
            assertEquals(MBaseAppUpdateActivity.class.getName(), update.getComponent().getClassName());
            // The download screen is built from the exact intent MainActivity started, so it
            // carries whatever extras the update needs.
            MBaseAppUpdateActivity download = Robolectric.buildActivity(MBaseAppUpdateActivity.class, update).setup().get();
            TextView progress = download.findViewById(R.id.update_progress_tv);
            // The wait ends on any text that starts with "下载", and the assertion then requires it
            // to be the finished text.
            SignedIn.waitFor(() -> progress.getText().toString().startsWith("下载"));
            assertEquals("下载完成", progress.getText().toString());
            // Refused, the refusal shows.
            main.onRequestPermissionsResult(180, asked, new int[]{PackageManager.PERMISSION_DENIED});
            assertTrue(ShadowToast.showedToast("您已拒绝权限申请,部分功能将不可用"));
        } finally {
            ReflectionHelpers.setField(DensityUtil.getInstance(), "versionCode", installed);
        }
    }

    @Test
    public void offlineNoticesLogTheDoctorOut() {
        SignedIn.doctor();
        // The controller is kept so that both new intents reach the same MainActivity instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        // An arg0 of "2" with a message must show a notice dialog and clear the stored token at
        // once.
        controller.newIntent(new Intent().putExtra("arg0", "2").putExtra("arg1", "您的账号已在其他设备登录，"));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(TextUtils.isEmpty(UrlHelper.getToken()));

        // The login is stored again because the notice above cleared it.
        SignedIn.doctor();
        // An arg0 of "1" clears the user without a dialog, finishes the screen and starts the
        // login page through the application context.
        controller.newIntent(new Intent().putExtra("arg0", "1"));
        assertNull(MainApplication2.getInstance().getUserDoc());
        assertTrue(controller.get().isFinishing());
        assertEquals(MAccountLoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
