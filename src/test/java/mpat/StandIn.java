package mpat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;

import mpat.net.patgroup.PatGroupListApi;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Runs the patient screens against the stand-in server: its data file plus the records and
 * services of these screens (src/test/resources/mpat/stub-data.json), a signed-in doctor, and a
 * wait that lets the replies reach the main looper.
 */
final class StandIn {

    private StandIn() {
    }

    static void start() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject mine = JsonParser.parseReader(new InputStreamReader(
                StandIn.class.getResourceAsStream("/mpat/stub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> part : mine.entrySet()) {
            for (Map.Entry<String, JsonElement> e : part.getValue().getAsJsonObject().entrySet()) {
                data.getAsJsonObject(part.getKey()).add(e.getKey(), e.getValue());
            }
        }
        File file = File.createTempFile("stub-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.data", file.getPath());
        StubServer.stop();
        UrlHelper.setBaseUrl(StubServer.start());
        System.clearProperty("stub.data");

        // The group list request is one instance for the process; a reply that a previous test
        // never took off the looper would leave it waiting.
        Field instance = PatGroupListApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        MainApplication2 app = (MainApplication2) RuntimeEnvironment.getApplication();
        MainApplication2.appContext = app;
        Doc doc = new Doc();
        doc.id = "1001";
        doc.docName = "张明";
        doc.hosId = "1200000000";
        doc.hosName = "示范人民医院";
        doc.deptName = "心血管内科";
        UrlHelper.setToken("mpat-test");
        app.setUserDoc(doc);
    }

    /** Lets replies reach the screen until the condition holds (5 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        Assert.fail("the screen did not get its reply");
    }
}
