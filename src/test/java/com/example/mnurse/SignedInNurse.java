/*
 * Shared setup for the nurse tests, with a fixed call order. start() must run before any screen is
 * built and stop() after the test. start() replaces the EventBus default instance and the
 * UrlHelper token through reflection, starts the local server, signs the seeded nurse in through
 * the real NurseLogin request, and stores her token and profile in the application. stop() puts
 * the two static fields back. The other helpers drive screens: waitFor pumps replies, next
 * consumes and builds the next started activity, and tap, withText and texts walk the visible view
 * tree by the text it shows.
 */
package com.example.mnurse;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import maccount.net.account.nurse.NurseLogin;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.ui.activity.MainApplication2;
import modulebase.util.PasswordUtil;

import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in server with the base-URL setting pointed at it, and the seeded nurse signed in as the
 * log-in screen leaves her; stop() leaves the test JVM as start() found it.
 */
final class SignedInNurse {

    private SignedInNurse() {
    }

    /** What the nurse tests change of the JVM's state, kept to be put back by stop(). */
    private static Object earlierBus;
    /**
     * Both fields are written by start() and read by stop(), so they only hold meaningful values
     * between those two calls.
     */
    private static Object earlierToken;

    /** A server answering every request with 500, the base-URL setting pointed at it; the caller stops it. */
    static HttpServer failingServer() throws IOException {
        // Port 0 lets the system choose a free port, which is then read back through getAddress
        // for the base URL.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // The body is read before replying so the client finishes sending. A length of -1
            // sends the 500 with no body.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        UrlHelper.setBaseUrl("http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        return failing;
    }

    /**
     * Starts the stand-in server and signs the seeded nurse in as the log-in screen does: her
     * phone and password through the nurse log-in request, then the token and the nurse stored.
     */
    static NurseLoginRes.LoginUserInfo start() {
        // With defaultInstance set to null, the next EventBus.getDefault() creates a new bus.
        // Screens registered on an earlier bus then stop receiving this test's events.
        earlierBus = swap(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // The token starts out null, so the log-in request goes out unsigned, as it would from the
        // log-in screen.
        earlierToken = swap(UrlHelper.class, "token", null);
        // App code reads appContext statically, so it is pointed at Robolectric's application
        // before any request is made.
        MainApplication2.appContext = RuntimeEnvironment.getApplication();
        // Location is granted up front so the main screen doesn't stop to ask for it, unless a
        // test revokes it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        UrlHelper.setBaseUrl(startServer());
        NurseLoginRes[] reply = new NurseLoginRes[1];
        // The constructor's callback does nothing; the reply is caught by the listener set below.
        NurseLogin login = new NurseLogin((what, obj, msg, tag) -> { });
        login.getReq().setPhone("13800000002");
        // The password goes through the same encryption the log-in screen uses, so the server sees
        // the same form.
        login.getReq().setNursePassword(PasswordUtil.encrypt("123456"));
        login.setListener(new NurseLogin.NurseLoginListener() {
            @Override
            public void onSuccess(Object obj) {
                reply[0] = (NurseLoginRes) obj;
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        login.doRequest();
        // The request completes on OkHttp threads, so the reply is awaited before it is read.
        waitFor(() -> reply[0] != null);
        NurseLoginRes.LoginUserInfo nurse = reply[0].getObj();
        // The token is copied into the stored user as well as into UrlHelper, which later requests
        // read it from.
        nurse.setToken(reply[0].getToken());
        UrlHelper.setToken(reply[0].getToken());
        MainApplication2.getInstance().setLoginUserInfo(nurse);
        return nurse;
    }

    /**
     * Stops the stand-in server (which first lets the replies still on their way arrive) and puts
     * back what start() changed for the whole test JVM: the EventBus default instance (the nurse
     * screens registered on this test's bus go with it, and the later test classes see the bus
     * they would have seen without the nurse tests) and the sign-in token UrlHelper keeps in a
     * static field.
     */
    static void stop() {
        // The server is stopped before the statics are restored, so replies still on their way
        // arrive while this test's bus is in place.
        server.StubServer.stop();
        swap(org.greenrobot.eventbus.EventBus.class, "defaultInstance", earlierBus);
        swap(UrlHelper.class, "token", earlierToken);
    }

    /**
     * EventBus keeps its default instance for the whole test JVM, so screens that earlier tests left
     * registered would still get this test's events (and send their requests to this test's server):
     * each nurse test runs on a bus of its own. Sets a static field, answers its earlier value.
     */
    private static Object swap(Class<?> owner, String name, Object value) {
        try {
            // getDeclaredField only finds fields declared on owner itself. Any reflective failure
            // becomes an IllegalStateException that fails the test.
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            Object earlier = field.get(null);
            field.set(null, value);
            return earlier;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in server, started afresh on its data file (stubs/server/data.json). */
    private static String startServer() {
        // A server left running by an earlier test is stopped first, so every test starts from the
        // data file afresh.
        server.StubServer.stop();
        return server.StubServer.start();
    }

    /**
     * Lets the replies of the stand-in server reach the screen (OkHttp threads, then the main
     * looper) until the condition holds or ten seconds pass.
     */
    static void waitFor(BooleanSupplier condition) {
        server.Replies.waitFor(condition);
    }

    /** Builds the screen the app last started (through the application, as ActivityNavigator does). */
    static <T extends android.app.Activity> T next(Class<T> cls) {
        // Consumes the next started intent. If nothing was started, or another screen was, the
        // AssertionError names what was started.
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + (intent == null ? "nothing" : intent.getComponent().getClassName()));
        }
        // Building from that intent passes its extras to the new screen.
        return org.robolectric.Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the row (the nearest clickable view) that shows the text. */
    static void tap(android.app.Activity activity, String text) {
        tap(withText(activity.getWindow().getDecorView(), text, false), text);
    }

    /** Taps the row that shows a text containing the part. */
    static void tapContaining(android.app.Activity activity, String part) {
        tap(withText(activity.getWindow().getDecorView(), part, true), part);
    }

    private static void tap(View view, String text) {
        // Climbs parents until one has a click listener. The decor view's parent is not a View, so
        // the climb ends at null and the error reports the text.
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) throw new AssertionError("nothing to tap shows " + text);
        view.performClick();
    }

    /** The first visible view under a view whose text is the given one. */
    static View withText(View view, String text) {
        return withText(view, text, false);
    }

    private static View withText(View view, String text, boolean part) {
        // An invisible or gone view hides its whole subtree, so nothing under it can match.
        if (view.getVisibility() != View.VISIBLE) return null;
        // The search is depth-first and returns the first match. An exact match uses
        // contentEquals, so styled text compares by its characters.
        if (view instanceof TextView && (part ? ((TextView) view).getText().toString().contains(text)
                : text.contentEquals(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text, part);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String texts(android.app.Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts under a view, in order. */
    static String texts(View view) {
        // Hidden subtrees add nothing. Each TextView, including buttons and edit fields, adds its
        // text and one space, so a label and its value read as "label value ".
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
