/*
 * Tests account-and-password log-in against the stub server in three steps on one screen. An empty
 * password is caught by the field itself; a wrong one is refused by the server and shown as a
 * toast, with no user stored. The right one finishes the screen, stores user 1001 as logged in,
 * and leaves a 32-character token.
 */
package maccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.net.api.UrlHelper;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.view.errorlayout.AccountEditLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The doctor logs in on MAccountLoginActivity against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        UrlHelper.setBaseUrl(StubServer.start());
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void doctorLogsInWithAccountAndPassword() {
        MAccountLoginActivity login = Robolectric.buildActivity(MAccountLoginActivity.class).setup().get();
        AccountEditLayout phone = login.findViewById(R.id.login_phone_view);
        AccountEditLayout pwd = login.findViewById(R.id.login_pwd_view);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);

        // An empty password: the field's own message, nothing sent.
        phone.setEditText("13800000001");
        login.findViewById(R.id.login_tv).performClick();
        // The field's message appears at once, since no request is made for an empty password.
        assertEquals("请输入6-20位密码", errorText(pwd));

        // A wrong password: the server refuses and the screen shows its message.
        pwd.setEditText("654321");
        login.findViewById(R.id.login_tv).performClick();
        // The server's refusal arrives asynchronously, so the test waits for the first toast.
        SignedIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // The refused attempt must leave no user stored, so the success below is the only log-in.
        assertEquals(null, MainApplication2.getInstance().getUserDoc());

        pwd.setEditText("123456");
        login.findViewById(R.id.login_tv).performClick();
        SignedIn.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("1001", MainApplication2.getInstance().getUserDoc().id);
        assertTrue(MainApplication2.getInstance().getUserDoc().isLogin);
        // The token is read from UrlHelper, where the successful log-in left it.
        assertEquals(32, UrlHelper.getToken().length());
    }

    /**
     * Reads the error text from the field's second child, which the casts require to be a
     * TextView.
     */
    private static String errorText(ViewGroup field) {
        return ((TextView) field.getChildAt(1)).getText().toString();
    }
}
