package mdistance;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.activity.MainApplication2;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * The stand-in server with its data file plus the records and services of the remote, video,
 * healthcare and hand-ring screens (src/test/resources/mdistance/stub-data.json), the base-URL
 * setting pointed at it and a signed-in doctor.
 */
final class StandIn {

    private StandIn() {
    }

    static Doc start() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject mine = JsonParser.parseReader(new InputStreamReader(
                StandIn.class.getResourceAsStream("/mdistance/stub-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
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
        MainApplication2.appContext = RuntimeEnvironment.getApplication();
        UrlHelper.setBaseUrl(StubServer.start());
        UrlHelper.setToken("token-1001");
        System.clearProperty("stub.data");

        Doc doc = new Doc();
        doc.id = "1001";
        doc.docName = "张明";
        doc.hosId = "1200000000";
        MainApplication2.getInstance().setUserDoc(doc);
        return doc;
    }

    /** Lets the replies reach the screen until the condition holds (5 s at most). */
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

    /** The screen the last one started. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
