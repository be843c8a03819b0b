/*
 * Tests the help screens with UrlHelper pointed at the stub server before each test and the server
 * stopped after. The usage guide's text arrives through loadDataWithBaseURL, so that test waits
 * for it. A usage-help item expands a text whose ClickableSpan opens the password verification
 * screen. The about screen, opened with "arg0" set to "1", lists the agreement and the privacy
 * policy and passes each one on as a BannerParams "bean".
 */
package maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import maccount.ui.activity.help.HelpActivity;
import maccount.ui.activity.help.HelpUseInformActivity;
import maccount.ui.activity.help.MAccountUesHelpActivity;
import maccount.ui.activity.pwd.MAccountPwdVerificationActivity;

import modulebase.net.api.UrlHelper;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.BannerParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import server.StubServer;

/**
 * Help. The usage guide and the about page's agreement texts come from the server; the
 * usage help's items open with a link to their screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Before
    public void setUp() {
        // Every request the screens make goes to the base address returned here.
        UrlHelper.setBaseUrl(StubServer.start());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void usageGuideShowsTheServersText() {
        HelpUseInformActivity guide = Robolectric.buildActivity(HelpUseInformActivity.class).setup().get();
        WebView web = guide.findViewById(R.id.mbase_web_view);
        // The page is filled only after the server answers, so the wait is on the last
        // loadDataWithBaseURL call.
        SignedIn.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("首页显示待处理的问诊"));
    }

    @Test
    public void usageHelpItemOpensWithALinkToItsScreen() {
        MAccountUesHelpActivity help = Robolectric.buildActivity(MAccountUesHelpActivity.class).setup().get();
        TextView text = help.findViewById(R.id.help_9_tv_s);
        // Clicking the item's title makes its hidden text visible.
        help.findViewById(R.id.help_9_tv).performClick();
        assertEquals(View.VISIBLE, text.getVisibility());

        Spanned spanned = (Spanned) text.getText();
        // The first ClickableSpan is called directly, as a tap on the link would be.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals(MAccountPwdVerificationActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensTheAgreementAndThePrivacyPolicy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("arg0", "1");
        HelpActivity about = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        ListView list = about.findViewById(R.id.lv);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // performItemClick runs the list's item listener with no view; the second and third
        // arguments are the position and the id.
        list.performItemClick(null, 0, 0);
        SignedIn.waitFor(() -> app.peekNextStartedActivity() != null);
        BannerParams agreement = (BannerParams) app.getNextStartedActivity().getSerializableExtra("bean");
        assertEquals("医护端用户协议", agreement.title);
        // The agreement goes out with type 2, while the privacy entry is checked by its target
        // screen and address.
        assertEquals(2, agreement.type);

        list.performItemClick(null, 1, 1);
        SignedIn.waitFor(() -> app.peekNextStartedActivity() != null);
        Intent privacy = app.getNextStartedActivity();
        assertEquals(MBaseWebFlyActivity.class.getName(), privacy.getComponent().getClassName());
        // The expected address is the base from StubServer.start followed by files/privacy.html.
        assertEquals(StubServer.start() + "files/privacy.html", ((BannerParams) privacy.getSerializableExtra("bean")).url);
    }
}
