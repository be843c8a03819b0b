/*
 * Runs the base module's screens against an in-process HTTP server. The server reads the "service"
 * field of each JSON body and answers with the reply registered for it in replies, or with a
 * failure reply when none is. Every request body is kept in requests in arrival order, so tests
 * can check what was sent. setUp points UrlHelper at the server's port and signs in a doctor with
 * id doc-1. waitFor idles the main looper so reply callbacks run.
 */
package modulebase.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureManager;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import modulebase.R;
import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.net.service.app.AppUpdateManager;
import modulebase.ui.bean.BannerParams;
import modulebase.ui.dialog.VersionDialog;

import mpat.ui.activity.pats.details.PatSearchReferralActivity;
import mpat.ui.activity.scan.BoundMedicaScanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The base's own screens against a JSON handler that answers each request by its service.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    private HttpServer server;
    /** service -> reply body */
    private final Map<String, String> replies = new HashMap<>();
    /**
     * Request bodies in arrival order; tests read the first or the last.
     */
    private final ArrayList<String> requests = new ArrayList<>();
    private MainApplication2 application;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the base URL is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context answers every path, so only the body's service field chooses the reply.
        server.createContext("/", exchange -> {
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(read);
            String body = read.toString("UTF-8");
            requests.add(body);
            // Takes the first service field: a body with "service":"smarthos.user.doc.sign" gets
            // the reply stored under smarthos.user.doc.sign.
            Matcher m = Pattern.compile("\"service\":\"([^\"]+)\"").matcher(body);
            // A service with no registered reply gets a failure with msg unknown rather than an
            // error status.
            String reply = m.find() && replies.containsKey(m.group(1)) ? replies.get(m.group(1))
                    : "{\"succ\":false,\"code\":\"1\",\"msg\":\"unknown\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The status is 200 even for failure replies, and the length is the UTF-8 byte count,
            // not the character count.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The test application is MainApplication2, whose current user the tests read and set.
        application = (MainApplication2) RuntimeEnvironment.getApplication();
        UrlHelper.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        UrlHelper.setToken("token-1");
        Doc doc = new Doc();
        doc.id = "doc-1";
        // doc-1 is the id the signature request must carry and the IM login uses.
        application.setUserDoc(doc);
    }

    @After
    public void tearDown() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Lets the replies arrive and runs their callbacks on the main looper. */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 seconds; it then returns without failing, so each
        // test asserts the outcome itself.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Replies come in on other threads; idling the main looper runs the callbacks they
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void webPage_showsTheBannersContent() {
        BannerParams params = new BannerParams();
        params.type = 2;
        params.title = "用户协议";
        params.content = "<p>协议正文</p>";
        Intent intent = new Intent(application, MBaseWebFlyActivity.class);
        intent.putExtra("bean", params);
        MBaseWebFlyActivity activity = Robolectric.buildActivity(MBaseWebFlyActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.mbase_web_view);
        // The content is loaded as data with a base URL, and that data holds the HTML given.
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("<p>协议正文</p>"));
    }

    @Test
    public void signature_drawnAndSaved_storesTheReturnedUrl() throws Exception {
        // A successful save replies with the stored image's address in obj.
        replies.put("smarthos.user.doc.sign", "{\"succ\":true,\"code\":\"0\",\"obj\":\"http://files/sign.png\"}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SignDocNameActivity activity = Robolectric.buildActivity(SignDocNameActivity.class).setup().get();
        ArrayList<GesturePoint> points = new ArrayList<>();
        points.add(new GesturePoint(10, 10, 0));
        points.add(new GesturePoint(120, 80, 10));
        Gesture gesture = new Gesture();
        // A single stroke of two points is the drawing to save.
        gesture.addStroke(new GestureStroke(points));
        ((GestureOverlayView) activity.findViewById(R.id.gov)).setGesture(gesture);

        activity.findViewById(R.id.tv_save).performClick();
        waitFor(activity::isFinishing);

        // The first request is the save, and it names the signed-in doctor.
        assertTrue(requests.get(0).contains("\"doc-1\""));
        // The returned address becomes the current user's signUrl.
        assertEquals("http://files/sign.png", application.getUserDoc().signUrl);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signature_saveRefused_keepsTheScreenAndTheUser() throws Exception {
        // A refusal carries its message in msg, which the screen toasts.
        replies.put("smarthos.user.doc.sign", "{\"succ\":false,\"code\":\"1\",\"msg\":\"保存失败\"}");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SignDocNameActivity activity = Robolectric.buildActivity(SignDocNameActivity.class).setup().get();
        ArrayList<GesturePoint> points = new ArrayList<>();
        points.add(new GesturePoint(10, 10, 0));
        points.add(new GesturePoint(120, 80, 10));
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        ((GestureOverlayView) activity.findViewById(R.id.gov)).setGesture(gesture);

        activity.findViewById(R.id.tv_save).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // signUrl stays null, as the Doc made in setUp had none.
        assertNull(application.getUserDoc().signUrl);
        // The screen stays open for another try.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void searchDoctors_thenInvite_addsThemToTheGroupAndTellsTheServer() throws Exception {
        // The IM SDK is set up, logged in as doc-1 and group consult-9 created, so the invite has
        // a group to add members to; the callbacks ignore the outcome.
        V2TIMManager.getInstance().initSDK(application, 1400000001, null);
        V2TIMManager.getInstance().login("doc-1", "sig", new V2TIMCallback() {
            public void onSuccess() {
            }

            public void onError(int code, String desc) {
            }
        });
        V2TIMGroupInfo group = new V2TIMGroupInfo();
        group.setGroupID("consult-9");
        V2TIMManager.getGroupManager().createGroup(group, null, new V2TIMValueCallback<String>() {
            public void onSuccess(String s) {
            }

            public void onError(int code, String desc) {
            }
        });
        // A success reply for the server-side record of the invite.
        replies.put("smarthos.consult.info.telemedicine.invite.doc.save", "{\"succ\":true,\"code\":0,\"msg\":\"\"}");
        MDocSearchActivity activity = searchWang();
        RecyclerView list = activity.findViewById(R.id.doc_list_rv);
        // Under Robolectric the recycler has no size until measured and laid out, and without that
        // there is no view holder to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Clicking the row selects 王医生, doc-2.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_content).performClick();
        activity.findViewById(R.id.tv_confirm).performClick();
        waitFor(activity::isFinishing);

        // The group now has doc-2 as a member.
        assertTrue(V2TIMManager.getGroupManager().getGroupMembers("consult-9").contains("doc-2"));
        // The last request is the invite save, naming the invited doctor.
        assertTrue(requests.get(requests.size() - 1).contains("\"beInviteDocId\":\"doc-2\""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchDoctors_thenASearchFindingNone_clearsTheEarlierResults() throws Exception {
        MDocSearchActivity activity = searchWang();
        EditText input = activity.findViewById(R.id.compile_et);
        RecyclerView list = activity.findViewById(R.id.doc_list_rv);

        // An empty result page for the second search.
        replies.put("smarthos.user.doc.telemedicine.search", "{\"succ\":true,\"code\":\"0\",\"list\":[],"
                + "\"page\":{\"pageNum\":1,\"pages\":0}}");
        input.setText("李");
        // Acts as the keyboard's search key, which starts the search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView tip = activity.findViewById(R.id.doc_search_empty_tv);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, tip.getVisibility());
        // The earlier 王医生 row is gone from the adapter.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The doctor search of consult-9, once its search for 王 lists 王医生. */
    private MDocSearchActivity searchWang() throws InterruptedException {
        replies.put("smarthos.user.doc.telemedicine.search", "{\"succ\":true,\"code\":\"0\",\"list\":"
                + "[{\"id\":\"doc-2\",\"docName\":\"王医生\"}],\"page\":{\"pageNum\":1,\"pages\":1}}");
        // arg0 carries the consult's group id, consult-9.
        Intent intent = new Intent(application, MDocSearchActivity.class).putExtra("arg0", "consult-9");
        MDocSearchActivity activity = Robolectric.buildActivity(MDocSearchActivity.class, intent).setup().get();
        EditText input = activity.findViewById(R.id.compile_et);
        RecyclerView list = activity.findViewById(R.id.doc_list_rv);
        input.setText("王");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void qrScan_fillsTheReferralSearchWithTheScannedCode() throws Exception {
        // Camera permission is granted before the scan is started.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        PatSearchReferralActivity search = Robolectric.buildActivity(PatSearchReferralActivity.class).setup().get();
        search.findViewById(R.id.card_scan_iv).performClick();
        Intent scan = shadowOf(application).getNextStartedActivity();

        // The encoded text is what the search box must end up holding.
        BitMatrix matrix = new QRCodeWriter().encode("13900000011", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // Copies the matrix into a 200x200 bitmap: black where a module is set, white elsewhere.
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // This bitmap is queued as the frame the capture reads.
        CaptureManager.setNextFrame(frame);
        // The scan screen is built from the intent the search screen launched.
        Robolectric.buildActivity(BoundMedicaScanActivity.class, scan).setup();
        EditText box = search.findViewById(R.id.pat_search_et);
        // Waits until the scanned code lands in the search box.
        waitFor(() -> box.length() > 0);

        assertEquals("13900000011", box.getText().toString());
    }

    @Test
    public void versionCheck_newerBuild_offersTheUpdateAndOpensTheDownload() throws Exception {
        // Build 9999 is newer than the installed one, so the update is offered with its address
        // and notes.
        replies.put("smarthos.system.appversion.current", "{\"succ\":true,\"code\":\"0\",\"obj\":{\"appVersion\":\"9.0\","
                + "\"appBuildVersion\":\"9999\",\"appUrl\":\"http://files/app.apk\",\"forcedUpgrade\":\"0\",\"releaseNotes\":\"新功能\"}}");
        // With storage granted, confirming goes straight to the download screen.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).setup();
        // setType(2) and then doRequest start the check against the server.
        AppUpdateManager.getInstance().attachActivity(controller.get()).setType(2).doRequest();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.version_confirm_tv).performClick();

        Intent next = shadowOf(application).getNextStartedActivity();
        assertEquals(MBaseAppUpdateActivity.class.getName(), next.getComponent().getClassName());
        // The download screen gets the apk address in arg0.
        assertEquals("http://files/app.apk", next.getStringExtra("arg0"));
        // The manager is a shared instance, so it is released before the next test.
        AppUpdateManager.getInstance().release();
    }

    @Test
    public void versionCheck_storageRefused_doesNotOpenTheDownload() throws Exception {
        // No storage permission is granted in this test.
        replies.put("smarthos.system.appversion.current", "{\"succ\":true,\"code\":\"0\",\"obj\":{\"appBuildVersion\":\"9999\","
                + "\"appUrl\":\"http://files/app.apk\",\"forcedUpgrade\":\"0\"}}");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        AppUpdateManager.getInstance().attachActivity(activity).setType(2).doRequest();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.version_confirm_tv).performClick();

        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Both permissions are answered as denied (-1 is PackageManager.PERMISSION_DENIED), with
        // request code 180.
        activity.onRequestPermissionsResult(180, asked, new int[]{-1, -1});

        assertEquals("您需要授权", ShadowToast.getTextOfLatestToast());
        // Drains every launch: none may be the download screen, and launches without a component
        // are allowed.
        for (Intent started; (started = shadowOf(application).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null
                    || !MBaseAppUpdateActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        AppUpdateManager.getInstance().release();
    }

    @Test
    public void versionCheck_sameBuild_saysItIsTheLatest() throws Exception {
        // Build 0 is not newer, so the dialog says the app is already the latest.
        replies.put("smarthos.system.appversion.current", "{\"succ\":true,\"code\":\"0\",\"obj\":{\"appBuildVersion\":\"0\"}}");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).setup();
        AppUpdateManager.getInstance().attachActivity(controller.get()).setType(2).doRequest();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.version_msg_tv)).getText().toString().contains("已是最新版本"));
        dialog.findViewById(R.id.version_confirm_tv).performClick();
        // Confirming then starts nothing.
        assertNull(shadowOf(application).getNextStartedActivity());
        AppUpdateManager.getInstance().release();
    }
}
