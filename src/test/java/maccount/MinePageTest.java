/*
 * Checks the mine page and the account screens it leads to, with the stub server stopped after
 * each test. MinePage is built on a plain Activity, and its view is read for the doctor's name and
 * title lines. Each row click is matched with assertOpens to the screen it starts. The share
 * screen is then built from the started intent, and the log-out test checks both the intent sent
 * to MainActivity and that activity's launch mode.
 */
package maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.mnurse.ui.activity.ShareAppActivity;

import maccount.ui.activity.account.MAccountRelatedActivity;
import maccount.ui.activity.help.HelpActivity;
import maccount.ui.activity.help.MAccountUesHelpActivity;
import maccount.ui.activity.profession.ProfessionListActivity;
import maccount.ui.activity.pwd.MAccountPwdVerificationActivity;
import maccount.ui.activity.user.MAccountDetailsActivity;
import maccount.ui.mine.MinePage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * The mine page shows the logged-in doctor and each of its rows opens its account screen;
 * the related-accounts screen logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void minePageShowsTheDoctorAndOpensTheAccountScreens() {
        SignedIn.doctor();
        // A plain Activity is enough as the host, since MinePage only needs a context to build its
        // view.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View page = new MinePage(host).getView();

        assertEquals("张明", ((TextView) page.findViewById(R.id.user_name_tv)).getText().toString());
        // Title and department are separated by three spaces, and the hospital goes on a second
        // line.
        assertEquals("主任医师   心血管内科\n示范人民医院",
                ((TextView) page.findViewById(R.id.user_dept_tv)).getText().toString());

        assertOpens(page, R.id.user_info_rl, MAccountDetailsActivity.class);
        assertOpens(page, R.id.user_account_about_rl, MAccountRelatedActivity.class);
        assertOpens(page, R.id.rl_profession_info, ProfessionListActivity.class);
        assertOpens(page, R.id.user_income_rl, MAccountPwdVerificationActivity.class);
        assertOpens(page, R.id.user_app_about_rl, MAccountUesHelpActivity.class);
        // assertOpens returns the intent, so its extras can be checked here.
        Intent about = assertOpens(page, R.id.app_about_rl, HelpActivity.class);
        assertEquals("1", about.getStringExtra("arg0"));
    }

    @Test
    public void shareAppOpensForTheDoctor() {
        SignedIn.doctor();
        View page = new MinePage(Robolectric.buildActivity(Activity.class).setup().get()).getView();
        Intent share = assertOpens(page, R.id.rl_share, ShareAppActivity.class);
        // Building the share screen from the started intent gives it the same extras the page
        // sent.
        ShareAppActivity screen = Robolectric.buildActivity(ShareAppActivity.class, share).setup().get();

        // The stand-in's download link for the signed-in doctor is loaded.
        WebView web = screen.findViewById(com.example.mnurse.R.id.web_view);
        SignedIn.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // endsWith keeps the check independent of the server's base address.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("files/download.html"));
    }

    @Test
    public void logOutFromTheRelatedAccountsScreen() {
        SignedIn.doctor();
        MAccountRelatedActivity related = Robolectric.buildActivity(MAccountRelatedActivity.class).setup().get();
        related.findViewById(R.id.user_out_login_cv).performClick();
        // The log-out asks for confirmation first, and the right button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv).performClick();

        // MainActivity takes "1" as the log-out (MainActivityTest).
        assertTrue(related.isFinishing());
        // The intent is taken from the application's shadow, because the log-out starts
        // MainActivity from there.
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.lorleren.doc.ui.activity.MainActivity", main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("arg0"));
        // The running main screen takes the intent (onNewIntent), as its launch mode says.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo.launchMode);
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees only the screen
     * started by that row's click. If nothing was started, the result is null and the next line
     * throws.
     */
    private static Intent assertOpens(View page, int row, Class<?> screen) {
        page.findViewById(row).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
