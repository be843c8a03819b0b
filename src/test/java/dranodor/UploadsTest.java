/*
 * Exercises the upload screens and catches their result from the default EventBus. The test
 * instance registers before each test and unregisters after, and its subscriber stores the posted
 * AttachmentInfo in handed. aPickedImageIsUploaded grants permissions, picks an album image
 * through the popup, and feeds the picker result back. aWatchedVideosConfirmDoesNotCrash opens a
 * remote video for watching and expects a toast and no event. aVideoIsUploadedThroughQiniu points
 * UploadManager at the stub server over plain http and continues past the mobile-data warning.
 */
package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import dranodor.net.api.upload.UploadManager;
import dranodor.ui.activity.loading.LoadingImageActivity;
import dranodor.ui.activity.loading.LoadingVideoActivity;
import dranodor.ui.event.AttachmentInfo;

import modulebase.db.entity.ImageItem;
import dranodor.ui.dept.ReportForm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Uploads: an image picked from the album is uploaded to the server and handed to the article
 * editor.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadsTest {

    /**
     * JUnit 4 makes a new instance for each test, so this field always starts null. It stays null
     * unless an AttachmentInfo is posted.
     */
    private AttachmentInfo handed;

    @Before
    public void signIn() {
        SignedInDoctor.start();
        // Registration happens before any activity is built, so an event posted during the test
        // cannot be missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistering keeps a finished test's instance from receiving events posted by later
        // tests.
        EventBus.getDefault().unregister(this);
        server.StubServer.stop();
    }

    @Subscribe
    public void onAttachments(AttachmentInfo info) {
        handed = info;
    }

    @Test
    public void aPickedImageIsUploaded() throws IOException {
        // With these granted, the app's permission checks see camera and storage as allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file's content is never checked afterwards; only its path is compared at the end.
        File image = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        LoadingImageActivity loading = Robolectric.buildActivity(LoadingImageActivity.class).setup().get();
        loading.findViewById(R.id.up_image_iv).performClick();
        // Clicking the image slot opens a popup of sources, and photo_tv in it starts the album
        // picker.
        PopupWindow source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        source.getContentView().findViewById(R.id.photo_tv).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(loading).getNextStartedActivityForResult();
        assertNotNull("the album opens", picker);
        ImageItem item = new ImageItem();
        item.path = image.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // The picker's answer is delivered as an activity result carrying the picked ImageItem
        // list under "result".
        shadowOf(loading).receiveResult(picker.intent, 202, new Intent().putExtra("result", picked));

        // The bar's right button starts the upload. The screen finishing after the post marks its
        // end.
        loading.findViewById(R.id.bar_right_tv).performClick();
        SignedInDoctor.waitFor(loading::isFinishing);
        assertTrue(loading.isFinishing());
        assertNotNull(handed);
        assertEquals(1, handed.attachments.size());
        // The server's address of the stored file, beside the local path.
        assertTrue(handed.attachments.get(0).attaFileUrl, handed.attachments.get(0).attaFileUrl.startsWith("http"));
        // localUrl keeps the device path, while attaFileUrl carries the server's address.
        assertEquals(image.getPath(), handed.attachments.get(0).localUrl);
    }

    /** A consult's video opened to watch: pressing 确定 answers with a message, it does not crash. */
    @Test
    public void aWatchedVideosConfirmDoesNotCrash() {
        // An empty "arg0" and a remote address in "arg1", with no "bean", open the screen for
        // watching a video rather than uploading one.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoadingVideoActivity.class)
                .putExtra("arg0", "").putExtra("arg1", "http://127.0.0.1/files/clip.mp4");
        Activity watching = Robolectric.buildActivity(LoadingVideoActivity.class, open).setup().get();
        watching.findViewById(R.id.video_confirm_tv).performClick();
        assertEquals("无效视频...", ShadowToast.getTextOfLatestToast());
        // handed staying null shows that the confirm posted no attachment event.
        assertNull(handed);
    }

    @Test
    public void aVideoIsUploadedThroughQiniu() throws IOException {
        String base = server.StubServer.start();
        UploadManager.uploadHost = base.replaceFirst("^http://", "").replaceFirst("/$", "");
        // With https off, the upload reaches the stub server over plain http.
        UploadManager.uploadHttps = false;
        File video = File.createTempFile("clip", ".mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // A 2048-byte file matches the size given in bean.extra below.
            out.write(new byte[2048]);
        }
        ReportForm bean = new ReportForm();
        bean.name = "clip";
        bean.value = video.getPath();
        bean.code = "5000";
        bean.extra = "2048";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoadingVideoActivity.class).putExtra("bean", bean);
        Activity loading = Robolectric.buildActivity(LoadingVideoActivity.class, open).setup().get();
        loading.findViewById(R.id.video_confirm_tv).performClick();
        // On a mobile network the app asks first; the upload goes on with 继续.
        Dialog warning = ShadowDialog.getLatestDialog();
        // The dialog's texts double as the failure message, so a wrong dialog shows what it said.
        assertTrue(SignedInDoctor.texts(warning.getWindow().getDecorView()), SignedInDoctor.texts(warning.getWindow().getDecorView()).contains("数据流量"));
        warning.findViewById(R.id.btn_right_tv).performClick();
        SignedInDoctor.waitFor(() -> handed != null);
        assertNotNull(handed);
        // The expected media address is the server base followed by files/ and the temp file's
        // name.
        assertEquals(base + "files/" + video.getName(), handed.attachmentSource.mediaUrl);
    }
}
