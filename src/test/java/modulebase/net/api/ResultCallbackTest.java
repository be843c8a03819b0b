/*
 * Checks that a CaptchaRequest sends its body to the base URL set on UrlHelper, with the stored
 * token in a "token" header, and that RetrofitConfig.OnBack gets 600 and the parsed CaptchaVo on
 * success, or 601 and the server's message on failure. A local HttpServer records each request's
 * body and token, then answers with the JSON the test put in reply. sendCode sends the request and
 * idles the Robolectric main looper until OnBack has set what.
 */
package modulebase.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.retrofits.net.common.RetrofitConfig;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import modulebase.net.res.code.CaptchaVo;
import modulebase.net.service.code.CaptchaRequest;
import modulebase.ui.activity.MainApplication2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A request posts its Req to the base-URL setting and OnBack gets the request's own codes: the
 * SMS-code request against a one-reply HTTP handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResultCallbackTest {

    private HttpServer server;
    /**
     * The test thread writes reply and the server's handler thread reads it; the handler writes
     * body and token and the test reads them, so these fields cross threads.
     */
    private volatile String reply;
    private volatile String body;
    private volatile String token;
    /**
     * OnBack fills these four fields. what stays 0 until the callback runs, and sendCode uses that
     * as its signal to stop waiting. JUnit builds a new instance for each test, so each test
     * starts at 0.
     */
    private int what;
    private Object obj;
    private String msg;
    private String tag;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free loopback port. A backlog of 0 uses the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context matches every path, so the request lands here whatever path it is posted
        // to.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            in.transferTo(read);
            body = read.toString("UTF-8");
            token = exchange.getRequestHeaders().getFirst("token");
            // Each test sets reply before calling sendCode; the handler reads it only when the
            // request arrives.
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        MainApplication2.appContext = RuntimeEnvironment.getApplication();
        // The base URL is built from the port the server actually bound.
        UrlHelper.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        UrlHelper.setToken("token-1");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void sendCode() throws InterruptedException {
        CaptchaRequest request = new CaptchaRequest(new RetrofitConfig() {
            @Override
            public void OnBack(int w, Object o, String m, String t) {
                what = w;
                obj = o;
                msg = m;
                tag = t;
            }
        });
        request.sendSmsCode("13800000000", "1");
        // The tag "1" given here is the one OnBack receives, as the success test asserts.
        request.doRequest("1");
        // This waits at most 100 rounds of 50 ms, about 5 s, and leaves early once what is
        // non-zero. Each idle runs the callbacks posted to the main looper. If OnBack never runs,
        // what stays 0 and the assertions fail.
        for (int i = 0; i < 100 && what == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void success_givesTheParsedObjectUnderTheRequestsCode() throws Exception {
        reply = "{\"succ\":true,\"code\":\"0\",\"msg\":\"sent\",\"obj\":{\"cid\":\"c1\"}}";
        sendCode();
        assertEquals(600, what);
        assertEquals("c1", ((CaptchaVo) obj).cid);
        assertEquals("1", tag);
        // The recorded body is passed as the failure message, so a failing run shows the JSON that
        // was sent.
        assertTrue(body, body.contains("\"service\":\"smarthos.captcha.doc.password.reset\""));
        assertEquals("token-1", token);
    }

    @Test
    public void failure_givesTheRequestsErrorCodeAndTheServerMessage() throws Exception {
        reply = "{\"succ\":false,\"code\":\"1\",\"msg\":\"too often\"}";
        sendCode();
        assertEquals(601, what);
        assertNull(obj);
        assertEquals("too often", msg);
    }
}
