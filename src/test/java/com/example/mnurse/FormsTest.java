/*
 * Drives the nurse app's screens under Robolectric, with SignedInNurse started before each test,
 * storage writing permitted, and SignedInNurse stopped afterwards. A tap that opens a screen is
 * followed by SignedInNurse.next, which builds the started activity, so a chain of taps walks from
 * the main screen through an order to its forms and files. Data and downloads arrive
 * asynchronously, so checks wait through SignedInNurse.waitFor on the texts a screen shows. Form
 * answers are saved on the server and read back by rebuilt activities, and signature pictures
 * travel as PicInfo events on the default EventBus. The tall w360dp-h1600dp screen lets a
 * RecyclerView lay out more rows, so their texts can be found.
 */
package com.example.mnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.example.mnurse.event.PicInfo;
import com.example.mnurse.ui.activity.NurseEvaluationActivity;
import com.example.mnurse.ui.activity.NurseMainActivity;
import com.example.mnurse.ui.activity.OrderDetailsActivity;
import com.example.mnurse.ui.activity.SignNameActivity;
import com.example.mnurse.ui.activity.ValuationListActivity;
import com.example.mnurse.ui.activity.VarifyFileDetailsActivity;
import com.example.mnurse.ui.activity.VarifyIdentityActivity;
import com.example.mnurse.ui.activity.pdf.PdfActivityShowSign;
import com.retrofits.net.common.RetrofitConfig;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qcloud.tim.uikit.PdfEvent;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.upload.UploadManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Evaluations and forms: the nurse's evaluations, the valuation form of an order, a PDF sent in a
 * chat shown on the PDF viewer, and the signature screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FormsTest {

    @Before
    public void signIn() {
        // Runs before each test, so every screen starts with the nurse signed in and with
        // permission to write external storage.
        SignedInNurse.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        // Stops what start began, so replies still pending do not reach the next test.
        SignedInNurse.stop();
    }

    @Test
    public void evaluationsThenTheValuationFormOfAnOrder() {
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        // The main screen is ready once the signed-in nurse's name appears among its texts.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("李芳"));
        // rv_third switches to the page offering 我的评价. Its entry is awaited before tapping,
        // because the page fills in asynchronously.
        main.findViewById(R.id.rv_third).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("我的评价"));
        SignedInNurse.tap(main, "我的评价");
        NurseEvaluationActivity evaluations = SignedInNurse.next(NurseEvaluationActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(evaluations).contains("护士很专业，操作轻柔"));

        // rv_second switches to the orders page. The order is searched across the whole decor view
        // until its row is bound.
        main.findViewById(R.id.rv_second).performClick();
        SignedInNurse.waitFor(() -> SignedInNurse.withText(main.getWindow().getDecorView(), "伤口换药") != null);
        SignedInNurse.tap(main, "伤口换药");
        OrderDetailsActivity details = SignedInNurse.next(OrderDetailsActivity.class);
        // The label must match exactly, including its three spaces and the unsigned mark, because
        // texts compares whole strings.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("评估单   (未签名)"));
        SignedInNurse.tap(details, "评估单   (未签名)");
        ValuationListActivity form = SignedInNurse.next(ValuationListActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(form).contains("意识状态"));
        // Submitting with no option chosen opens nothing and shows a toast with the title of the
        // unanswered question. Choosing 清醒 then lets the same button submit.
        form.findViewById(R.id.rv_bottom).performClick();
        assertEquals("意识状态", ShadowToast.getTextOfLatestToast());
        SignedInNurse.tap(form, "清醒");
        form.findViewById(R.id.rv_bottom).performClick();
        // peekNextStartedActivity leaves the intent in place, so next can still take it to build
        // the file screen.
        SignedInNurse.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        VarifyFileDetailsActivity file = SignedInNurse.next(VarifyFileDetailsActivity.class);
        // The form's PDF, downloaded from the server (com.example.mnurse.file), on the viewer.
        SignedInNurse.waitFor(() -> "page= 0 pageCount= 1".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("page= 0 pageCount= 1", ShadowToast.getTextOfLatestToast());
        // The screen's texts are passed as the assertion message, so a failure prints what the
        // screen actually showed.
        assertTrue(SignedInNurse.texts(file), SignedInNurse.texts(file).contains("评估单"));
        // Signed by both, the order's form reads signed.
        file.findViewById(R.id.rv_bottom).performClick();
        VarifyIdentityActivity identity = SignedInNurse.next(VarifyIdentityActivity.class);
        // Two PicInfo events with different second arguments carry the two signatures. They are
        // posted before the identity screen's bottom button is pressed.
        EventBus.getDefault().post(new PicInfo(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 1));
        EventBus.getDefault().post(new PicInfo(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), 2));
        identity.findViewById(R.id.rv_bottom).performClick();
        // The order details built earlier are still alive, and their label changes to signed
        // without the screen being rebuilt.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("评估单   (已签名)"));
        assertTrue(SignedInNurse.texts(details), SignedInNurse.texts(details).contains("评估单   (已签名)"));
    }

    @Test
    public void aPdfFromTheChatOpensOnTheViewer() throws Exception {
        // Writes a minimal one-page PDF to the cache: the catalog points to a page tree whose
        // Count is 1, with a single page. ISO_8859_1 keeps each character to one byte.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "form.pdf");
        Files.write(pdf.toPath(), ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        // A one-element array lets the anonymous callback store the upload result, since a local
        // variable captured there must be effectively final.
        AttaRes[] uploaded = new AttaRes[1];
        UploadManager upload = new UploadManager(new RetrofitConfig() {
            @Override
            public void OnBack(int what, Object obj, String msg, String tag) {
                // Only the callback whose what is 800 stores the result. Any other call leaves the
                // slot null, so the wait below keeps polling.
                if (what == 800) uploaded[0] = (AttaRes) obj;
            }
        });
        // The PDF target and the file are set before doRequest sends the upload.
        upload.setConsultPdf();
        upload.setFile(pdf);
        upload.doRequest();
        SignedInNurse.waitFor(() -> uploaded[0] != null);

        // The main screen is built before the PdfEvent is posted with the uploaded file's URL. The
        // viewer is then taken as the next started activity.
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        EventBus.getDefault().post(new PdfEvent(uploaded[0].attaFileUrl));
        PdfActivityShowSign viewer = SignedInNurse.next(PdfActivityShowSign.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(viewer).contains("PDF展示 1"));
        assertTrue(SignedInNurse.texts(viewer), SignedInNurse.texts(viewer).contains("PDF展示 1"));
    }

    /** A PDF the server answers with an error is not kept as the file: opened again, it is fetched and shows. */
    @Test
    public void aPdfAnsweredWithAnErrorIsFetchedAgain() {
        // Both opens below point at the same server base URL and share arg2 "valuation", so the
        // second one meets whatever the first left under that key.
        String base = UrlHelper.getBaseUrl();
        Robolectric.buildActivity(PdfActivityShowSign.class, new Intent().putExtra("arg0", base + "files/lost.pdf")
                .putExtra("arg1", "PDF展示").putExtra("arg2", "valuation")).setup();
        // settle lets the failed download's replies finish before the second viewer opens, so the
        // second one cannot overlap them.
        server.Replies.settle();
        PdfActivityShowSign viewer = Robolectric.buildActivity(PdfActivityShowSign.class, new Intent()
                .putExtra("arg0", base + "files/valuation.pdf").putExtra("arg1", "PDF展示").putExtra("arg2", "valuation")).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(viewer).contains("PDF展示 1"));
        assertTrue(SignedInNurse.texts(viewer), SignedInNurse.texts(viewer).contains("PDF展示 1"));
    }

    /** A PDF whose download breaks off is not kept as the file: opened again, it is fetched whole and shows. */
    @Test
    public void aPdfWhoseDownloadBreaksOffIsFetchedAgain() throws Exception {
        // start returns the base URL of the server that serves the whole PDF. The HttpServer on
        // port 0 takes any free port for the broken download.
        String base = server.StubServer.start();
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", exchange -> {
            // The headers promise 1000 bytes, but only 3 are written before the exchange is
            // closed. The client therefore receives a body cut short.
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write("%PD".getBytes(StandardCharsets.ISO_8859_1));
            exchange.getResponseBody().flush();
            exchange.close();
        });
        cut.start();
        Robolectric.buildActivity(PdfActivityShowSign.class, new Intent().putExtra("arg0", "http://127.0.0.1:" + cut.getAddress().getPort()
                + "/cut.pdf").putExtra("arg1", "PDF展示").putExtra("arg2", "cut")).setup();
        server.Replies.settle();
        // The broken server is stopped at once, and the second open uses the same arg2 "cut" with
        // the full file's URL.
        cut.stop(0);
        PdfActivityShowSign viewer = Robolectric.buildActivity(PdfActivityShowSign.class, new Intent()
                .putExtra("arg0", base + "files/valuation.pdf").putExtra("arg1", "PDF展示").putExtra("arg2", "cut")).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(viewer).contains("PDF展示 1"));
        assertTrue(SignedInNurse.texts(viewer), SignedInNurse.texts(viewer).contains("PDF展示 1"));
    }

    /** An order whose forms the server has not made yet: tapped to sign, its form screen opens nothing. */
    @Test
    public void anOrderWithoutItsFormOpensNoSigning() {
        Intent valuation = new Intent().putExtra("arg0", "5101").putExtra("arg1", "1").putExtra("arg2", "0");
        VarifyFileDetailsActivity file = Robolectric.buildActivity(VarifyFileDetailsActivity.class, valuation).setup().get();
        // Waiting until the latest dialog is no longer showing lets the form lookup finish before
        // the bottom button is pressed.
        SignedInNurse.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        file.findViewById(R.id.rv_bottom).performClick();
        // peek rather than get leaves nothing consumed, and a null result means no screen was
        // started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** The consent form of an order has its questions. */
    @Test
    public void theConsentFormOpens() {
        // Unlike the file screen above, this screen takes the order id in arg1. arg0 is "2" for
        // the consent form here and "1" for the valuation forms in the tests below.
        Intent consent = new Intent().putExtra("arg0", "2").putExtra("arg1", "5102").putExtra("arg2", "0");
        ValuationListActivity form = Robolectric.buildActivity(ValuationListActivity.class, consent).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(form).contains("是否同意上门护理服务"));
        assertTrue(SignedInNurse.texts(form), SignedInNurse.texts(form).contains("同意"));
    }

    /** A form's answers are saved, and the form reopened shows them. */
    @Test
    public void theAnswersAreKept() {
        Intent valuation = new Intent().putExtra("arg0", "1").putExtra("arg1", "5102").putExtra("arg2", "0");
        ValuationListActivity form = Robolectric.buildActivity(ValuationListActivity.class, valuation).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(form).contains("意识状态"));
        SignedInNurse.tap(form, "清醒");
        form.findViewById(R.id.rv_bottom).performClick();
        // A started activity shows that the submit was accepted. Only after that is the form
        // rebuilt to read the saved answers.
        SignedInNurse.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ValuationListActivity again = Robolectric.buildActivity(ValuationListActivity.class, valuation).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(again).contains("清醒"));
        // The first option, 清醒, is ticked again.
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.cb_1)).isChecked());
    }

    /** A saved multiple choice gives each option its own fill-in value: 红肿, saved without one, shows none of 渗液's. */
    @Test
    public void aSavedMultipleChoiceKeepsEachOptionsOwnValue() {
        // Order 5101 already has saved answers: 渗液 with the fill-in 2cm, and 红肿 without one. Each
        // row is the parent of its option's text, and its et1 holds that option's fill-in.
        Intent valuation = new Intent().putExtra("arg0", "1").putExtra("arg1", "5101").putExtra("arg2", "0");
        ValuationListActivity form = Robolectric.buildActivity(ValuationListActivity.class, valuation).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(form).contains("红肿"));
        View oozing = (View) SignedInNurse.withText(form.getWindow().getDecorView(), "渗液").getParent();
        View swollen = (View) SignedInNurse.withText(form.getWindow().getDecorView(), "红肿").getParent();
        assertEquals("2cm", ((EditText) oozing.findViewById(R.id.et1)).getText().toString());
        assertEquals("", ((EditText) swollen.findViewById(R.id.et1)).getText().toString());
    }

    /** A saved choice's fill-ins stay its own: 嗜睡's, with 清醒 chosen instead and saved, are not saved with 清醒. */
    @Test
    public void aSavedChoicesFillInsStayItsOwn() {
        Intent valuation = new Intent().putExtra("arg0", "1").putExtra("arg1", "5101").putExtra("arg2", "0");
        ValuationListActivity form = Robolectric.buildActivity(ValuationListActivity.class, valuation).setup().get();
        // The form first shows the saved fill-in 3h. Choosing 清醒 and saving replaces that choice,
        // and picking 嗜睡 again on the rebuilt form must start with an empty fill-in.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(form).contains("3h"));
        SignedInNurse.tap(form, "清醒");
        form.findViewById(R.id.rv_bottom).performClick();
        SignedInNurse.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ValuationListActivity again = Robolectric.buildActivity(ValuationListActivity.class, valuation).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(again).contains("嗜睡"));
        SignedInNurse.tap(again, "嗜睡");
        // The fill-in label appears only once 嗜睡 is picked, so it is awaited before the row is
        // read.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(again).contains("持续时间"));
        View drowsy = (View) SignedInNurse.withText(again.getWindow().getDecorView(), "嗜睡").getParent();
        assertEquals("", ((EditText) drowsy.findViewById(R.id.et1)).getText().toString());
    }

    /** A chosen option whose second fill-in is required is not submitted while that fill-in is empty. */
    @Test
    public void aRequiredSecondFillInMustBeFilled() {
        Intent valuation = new Intent().putExtra("arg0", "1").putExtra("arg1", "5102").putExtra("arg2", "0");
        ValuationListActivity form = Robolectric.buildActivity(ValuationListActivity.class, valuation).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(form).contains("嗜睡"));
        SignedInNurse.tap(form, "嗜睡");
        form.findViewById(R.id.rv_bottom).performClick();
        // settle lets any request started by the press finish, so the absent next activity means
        // nothing was submitted rather than not yet answered.
        server.Replies.settle();
        assertEquals("意识状态", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** The patient's check before signing: her phone gets a code; a phone no one holds asks for name and ID, which her own do not pass. */
    @Test
    public void thePatientsPhoneNameAndIdMustBelongTogether() {
        VarifyIdentityActivity identity = Robolectric.buildActivity(VarifyIdentityActivity.class).setup().get();
        EditText phone = identity.findViewById(R.id.et_phone_user);
        // A phone number with a holder is sent a code, which StubServer.sms then returns.
        phone.setText("13900000022");
        identity.findViewById(R.id.tv_confirm_phone_user).performClick();
        SignedInNurse.waitFor(() -> "验证成功，请注意查收短信验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.StubServer.sms("13900000022"));
        // A phone number with no holder reveals the name and ID fields instead. The name and ID
        // entered do not match it, so the toast reports the mismatch and no code is sent to that
        // number.
        phone.setText("13712345678");
        identity.findViewById(R.id.tv_confirm_phone_user).performClick();
        SignedInNurse.waitFor(() -> identity.findViewById(R.id.rl_name_user).getVisibility() == View.VISIBLE);
        ((EditText) identity.findViewById(R.id.et_name_user)).setText("赵敏");
        ((EditText) identity.findViewById(R.id.et_id_number_user)).setText("110101197001010022");
        identity.findViewById(R.id.tv_confirm_id_user).performClick();
        SignedInNurse.waitFor(() -> "姓名、身份证号与手机号不符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("姓名、身份证号与手机号不符", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.StubServer.sms("13712345678"));
    }

    /** Saving a signature before it is made asks for it. */
    @Test
    public void savingBeforeSigningAsksForTheSignature() {
        VarifyIdentityActivity identity = Robolectric.buildActivity(VarifyIdentityActivity.class).setup().get();
        // Each save button pressed with nothing drawn shows its own request for the missing
        // signature.
        SignedInNurse.tap(identity, "保存护士签名");
        assertEquals("请护士签名", ShadowToast.getTextOfLatestToast());
        SignedInNurse.tap(identity, "保存患者签名");
        assertEquals("请用户签名", ShadowToast.getTextOfLatestToast());
    }

    /** The signature is asked for, and a signature of two strokes is kept and handed on. */
    @Test
    public void theSignatureIsAskedForThenKept() {
        SignNameActivity sign = Robolectric.buildActivity(SignNameActivity.class, new Intent().putExtra("arg0", "0")).setup().get();
        // Saving with the pad empty keeps the screen open and only shows a toast.
        SignedInNurse.tap(sign, "保存");
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());
        View pad = sign.findViewById(R.id.gov);
        // Two separate strokes are drawn, each starting with its own down event.
        stroke(pad, 20, 300);
        stroke(pad, 60, 340);
        Signed signed = new Signed();
        // The subscriber is registered only now, so it records the PicInfo from the second save
        // and not an earlier event.
        EventBus.getDefault().register(signed);
        SignedInNurse.tap(sign, "保存");
        assertTrue(sign.isFinishing());
        assertNotNull(signed.picture);
    }

    /** Where the signature screen hands its picture. */
    public static class Signed {
        /**
         * Null until a PicInfo arrives. After that, it holds the most recent one.
         */
        PicInfo picture;

        /**
         * Uses EventBus's default posting thread mode, which calls the subscriber inside post. So
         * if the screen posts while handling the tap, the field is already set when the tap
         * returns.
         */
        @Subscribe
        public void onSigned(PicInfo info) {
            picture = info;
        }
    }

    /** A finger put down, drawn across the pad and lifted. */
    private static void stroke(View pad, float from, float to) {
        // All events share one down time, and each later event is offset by its x in milliseconds,
        // so event times rise along the stroke.
        long at = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, from, from, 0));
        // Moves every 20 px along x, with y = x/2 + from. For stroke(pad, 20, 300) that gives 15
        // moves, from (20, 30) to (300, 170).
        for (float x = from; x <= to; x += 20) pad.dispatchTouchEvent(MotionEvent.obtain(at, at + (long) x, MotionEvent.ACTION_MOVE, x, x / 2 + from, 0));
        // Lifts at (to, to/2 + from), 10 ms after the last possible move. For from 20 and to 300
        // that is (300, 170) at time at + 310.
        pad.dispatchTouchEvent(MotionEvent.obtain(at, at + (long) to + 10, MotionEvent.ACTION_UP, to, to / 2 + from, 0));
    }
}
