package maccount;

import java.util.function.BooleanSupplier;

import maccount.net.account.LoginRequest;
import maccount.net.res.user.UserInfo;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;
import modulebase.util.PasswordUtil;

import server.StubServer;

/**
 * The stand-in server with the base-URL setting pointed at it, and the seeded doctor logged in
 * through the log-in request (a real session token) and stored as the log-in screen stores him.
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static Doc doctor() {
        UrlHelper.setBaseUrl(StubServer.start());
        // A one-element array lets the callback lambda hand its reply back to this thread.
        final Object[] reply = new Object[1];
        LoginRequest login = new LoginRequest((what, obj, msg, tag) -> reply[0] = obj);
        // The seeded doctor's phone, with the password passed through PasswordUtil.encrypt before
        // it is sent.
        login.setLoginInfo("13800000001", PasswordUtil.encrypt("123456"), "");
        login.doRequest();
        // If no reply comes before the timeout, info is null and the line after the cast throws.
        waitFor(() -> reply[0] != null);
        UserInfo info = (UserInfo) reply[0];
        // Marked signed in and made private before being stored, so every screen reads a logged-in
        // doctor.
        info.doc.isLogin = true;
        info.setDocPrivate();
        MainApplication2.getInstance().setUser(info.doc);
        return info.doc;
    }

    /**
     * Lets the stand-in server's replies reach the screen (OkHttp threads, then the main looper)
     * until the condition holds or ten seconds pass.
     */
    public static void waitFor(BooleanSupplier condition) {
        server.Replies.waitFor(condition);
    }
}
