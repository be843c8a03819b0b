package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import brirolin.ui.activity.ConsultPagerActivity;
import brirolin.ui.activity.nurse.MNurseConsultDetailsActivity;
import brirolin.ui.activity.nurse.MNurseConsultPagerActivtity;
import brirolin.ui.activity.nurse.phone.MNurseConsultPhonePagerActivity;
import brirolin.ui.activity.nurse.phone.MNursePhoneConsultDetailsActivity;
import brirolin.ui.activity.nurse.video.MNurseConsultVideoPagerActivity;
import brirolin.ui.activity.nurse.video.MNurseVideoConsultDetailsActivity;
import brirolin.ui.activity.video.ArrangeTimeActivity;

import maccount.net.account.nurse.NurseLogin;

import modulebase.net.api.UrlHelper;
import modulebase.net.res.nurse.NurseLoginRes;
import modulebase.ui.activity.MainApplication2;
import modulebase.util.PasswordUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Nurse consults: signed in as the nurse, her phone pager lists her consults, and her phone and
 * video consults' details open, and once ended close and move to 已结束 of her open pagers; the nurse's picture
 * consults list without a signed-in doctor; signed in as the nurse alone, her call and her entering a video go
 * under her own number and name; her picture consult no one has taken gives no replies.
 */
@RunWith(RobolectricTestRunner.class)
public class NurseConsultTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void listsAndShowsPhoneConsults() {
        Doctor.signIn();
        UrlHelper.setToken("token-2001");
        MNurseConsultPhonePagerActivity pager = Robolectric.buildActivity(MNurseConsultPhonePagerActivity.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(pager, "陈晓"));
        assertTrue(Doctor.shows(pager, "陈晓"));

        MNursePhoneConsultDetailsActivity details = Robolectric.buildActivity(MNursePhoneConsultDetailsActivity.class, new Intent().putExtra("arg0", "4010")).setup().get();
        Doctor.waitFor(() -> Doctor.shows(details, "电话咨询服药时间"));
        assertTrue(Doctor.shows(details, "电话咨询服药时间"));
        // Ended from the more menu, it moves to 已结束 of her open pager.
        endFromTheMoreMenu(details);
        RecyclerView ended = pager.pageList.get(2).getView().findViewById(R.id.rv);
        Doctor.waitFor(() -> ended.getAdapter().getItemCount() == 1);
        assertEquals(1, ended.getAdapter().getItemCount());
        assertTrue(details.isFinishing());

        // Her video consult, once its time is arranged, the same.
        MNurseConsultVideoPagerActivity videos = Robolectric.buildActivity(MNurseConsultVideoPagerActivity.class).setup().get();
        ArrangeTimeActivity arrange = Robolectric.buildActivity(ArrangeTimeActivity.class, new Intent().putExtra("arg0", "4009")).setup().get();
        arrange.findViewById(R.id.bar_right_tv).performClick();
        Doctor.waitFor(arrange::isFinishing);
        MNurseVideoConsultDetailsActivity video = Robolectric.buildActivity(MNurseVideoConsultDetailsActivity.class, new Intent().putExtra("arg0", "4009")).setup().get();
        Doctor.waitFor(() -> Doctor.shows(video, "刘婷"));
        assertTrue(Doctor.shows(video, "刘婷"));
        endFromTheMoreMenu(video);
        RecyclerView videosEnded = videos.pageList.get(2).getView().findViewById(R.id.rv);
        Doctor.waitFor(() -> videosEnded.getAdapter().getItemCount() == 1);
        assertEquals(1, videosEnded.getAdapter().getItemCount());
        assertTrue(video.isFinishing());
    }

    private static void endFromTheMoreMenu(Activity details) {
        server.Replies.settle();
        details.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv).performClick();
    }

    /** Signed in as the nurse (her session of the data file), the pager lists none of the doctor's consults. */
    @Test
    public void theNurseDoesNotSeeTheDoctorsConsults() {
        Doctor.signIn();
        UrlHelper.setToken("token-2001");
        MNurseConsultPhonePagerActivity pager = Robolectric.buildActivity(MNurseConsultPhonePagerActivity.class).setup().get();
        android.view.View arranged = pager.pageList.get(1).getView();
        Doctor.waitFor(() -> Doctor.find(arranged, "您暂时没有相关咨询") != null);
        assertNull(Doctor.find(arranged, "刘婷"));
    }

    /** The nurse's 图文 pager badges her new consult (4008) on 新咨询, and 已回答 its answered count (none), not
     *  问科室's, and once she takes 4008 drops the badge and lists it under 已回答; her video pager badges 4009 on 待处理. */
    @Test
    public void theNursesPagersBadgeHerNewConsults() {
        Doctor.signIn();
        UrlHelper.setToken("token-2001");
        MNurseConsultPagerActivtity pictures = Robolectric.buildActivity(MNurseConsultPagerActivtity.class).setup().get();
        Doctor.waitFor(() -> badge(pictures, 0).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(pictures, 0).getText().toString());
        assertEquals(View.GONE, badge(pictures, 1).getVisibility());

        MNurseConsultDetailsActivity details = Robolectric.buildActivity(MNurseConsultDetailsActivity.class, new Intent().putExtra("arg0", "4008")).setup().get();
        Doctor.waitFor(() -> Doctor.shows(details, "接诊"));
        // As a user reads before taking it: the counts its opening asked for land first.
        server.Replies.settle();
        Doctor.find(details, "接诊").performClick();
        RecyclerView answered = pictures.pageList.get(1).getView().findViewById(R.id.rv);
        Doctor.waitFor(() -> badge(pictures, 0).getVisibility() == View.GONE && answered.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, badge(pictures, 0).getVisibility());
        assertEquals(1, answered.getAdapter().getItemCount());
        // The pictures pager's own count request, sent on taking it, lands before the video pager opens.
        server.Replies.settle();

        MNurseConsultVideoPagerActivity videos = Robolectric.buildActivity(MNurseConsultVideoPagerActivity.class).setup().get();
        Doctor.waitFor(() -> badge(videos, 0).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(videos, 0).getText().toString());
    }

    /** Signed in as the nurse alone (no doctor), her phone call asks her to dial from her own number, and entering
     *  her arranged video consult says so in its chat under her name. */
    @Test
    public void theNurseAloneCallsAndEntersTheVideo() {
        Doctor.signIn();
        MainApplication2.getInstance().setUserDoc(null);
        NurseLogin login = new NurseLogin((what, obj, msg, tag) -> { });
        login.getReq().setPhone("13800000002");
        login.getReq().setNursePassword(PasswordUtil.encrypt("123456"));
        login.setListener(new NurseLogin.NurseLoginListener() {
            @Override
            public void onSuccess(Object obj) {
                UrlHelper.setToken(((NurseLoginRes) obj).getToken());
                MainApplication2.getInstance().setNurse(((NurseLoginRes) obj).getObj());
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        login.doRequest();
        Doctor.waitFor(() -> !"token-1001".equals(UrlHelper.getToken()));

        MNursePhoneConsultDetailsActivity details = Robolectric.buildActivity(MNursePhoneConsultDetailsActivity.class, new Intent().putExtra("arg0", "4010")).setup().get();
        Doctor.waitFor(() -> Doctor.shows(details, "电话咨询服药时间"));
        details.findViewById(R.id.chat_key_board_layout).findViewById(R.id.chat_enter_video_iv).performClick();
        Doctor.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(Doctor.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "13800000002") != null);

        ArrangeTimeActivity arrange = Robolectric.buildActivity(ArrangeTimeActivity.class, new Intent().putExtra("arg0", "4009")).setup().get();
        arrange.findViewById(R.id.bar_right_tv).performClick();
        Doctor.waitFor(arrange::isFinishing);
        MNurseVideoConsultDetailsActivity video = Robolectric.buildActivity(MNurseVideoConsultDetailsActivity.class, new Intent().putExtra("arg0", "4009")).setup().get();
        Doctor.waitFor(() -> Doctor.shows(video, "刘婷"));
        video.findViewById(R.id.chat_key_board_layout).findViewById(R.id.chat_enter_video_iv).performClick();
        View chat = video.findViewById(R.id.lv);
        chat.measure(0, 0);
        chat.layout(0, 0, 1080, 1920);
        assertTrue(Doctor.find(chat, "李芳医生已进入视频") != null);
    }

    private static TextView badge(ConsultPagerActivity pager, int tab) {
        return pager.tabIndicator.getTabAt(tab).getCustomView().findViewById(R.id.tab_count_tv);
    }

    /** The nurse's details of a picture consult no one has taken, with no replies left, give none. */
    @Test
    public void anUntakenPictureConsultGivesNoReplies() {
        Doctor.signIn();
        Doctor.untakenConsultGivesNoReplies(MNurseConsultDetailsActivity.class);
    }

    @Test
    public void listsPictureConsultsWithoutADoctor() {
        Doctor.signIn();
        MainApplication2.getInstance().setUserDoc(null);
        MNurseConsultPagerActivtity pager = Robolectric.buildActivity(MNurseConsultPagerActivtity.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(pager, "刘婷"));
        assertTrue(Doctor.shows(pager, "刘婷"));
    }

    /** Switched by a new intent to another consult, which has no video, the details drop the first one's video. */
    @Test
    public void aNewIntentDropsTheLastConsultsVideo() throws ReflectiveOperationException {
        Doctor.signIn();
        UrlHelper.setToken("token-2001");
        for (Class<? extends Activity> screen : Arrays.asList(MNurseConsultDetailsActivity.class, MNursePhoneConsultDetailsActivity.class, MNurseVideoConsultDetailsActivity.class)) {
            Doctor.newIntentDropsVideo(screen, "4008", "4009");
        }
    }
}
