package com.example.mnurse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.ui.activity.MainApplication2;

import org.robolectric.RuntimeEnvironment;

/**
 * The stand-in server with the base-URL setting pointed at it, and the seeded nurse signed in as the
 * log-in screen leaves her.
 */
final class SignedInNurse {

    private SignedInNurse() {
    }

    static NurseLoginRes.LoginUserInfo start() {
        forgetEarlierScreens();
        MainApplication2.appContext = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        UrlHelper.setBaseUrl(startServer());
        UrlHelper.setToken("token-2001");
        NurseLoginRes.LoginUserInfo nurse = new NurseLoginRes.LoginUserInfo();
        nurse.setId("2001");
        nurse.setName("李芳");
        nurse.setPhone("13800000002");
        nurse.setToken("token-2001");
        nurse.setFirstLogin("0");
        MainApplication2.getInstance().setLoginUserInfo(nurse);
        return nurse;
    }

    /**
     * EventBus keeps its default instance for the whole test JVM, so screens that earlier tests left
     * registered would still get this test's events (and send their requests to this test's server).
     */
    private static void forgetEarlierScreens() {
        try {
            java.lang.reflect.Field instance = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The stand-in server on its data file plus the nurse screens' services and records
     * (src/test/resources/mnurse/stub-data.json; a kind given there replaces the file's).
     */
    private static String startServer() {
        try {
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject mine = JsonParser.parseReader(new InputStreamReader(
                    SignedInNurse.class.getResourceAsStream("/mnurse/stub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> part : mine.entrySet()) {
                for (Map.Entry<String, JsonElement> e : part.getValue().getAsJsonObject().entrySet()) {
                    data.getAsJsonObject(part.getKey()).add(e.getKey(), e.getValue());
                }
            }
            File file = File.createTempFile("stub-data", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("stub.data", file.getPath());
            server.StubServer.stop();
            return server.StubServer.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            System.clearProperty("stub.data");
        }
    }

    /**
     * Lets the replies of the stand-in server reach the screen (OkHttp threads, then the main
     * looper) until the condition holds or ten seconds pass.
     */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Builds the screen the app last started (through the application, as ActivityNavigator does). */
    static <T extends android.app.Activity> T next(Class<T> cls) {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + (intent == null ? "nothing" : intent.getComponent().getClassName()));
        }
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
        if (view.getVisibility() != View.VISIBLE) return null;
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
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
