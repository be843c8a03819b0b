package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import brirolin.ui.activity.ConsultPagerActivity;
import brirolin.ui.activity.nurse.MNurseConsultPagerActivtity;
import brirolin.ui.activity.nurse.phone.MNurseConsultPhonePagerActivity;
import brirolin.ui.activity.nurse.phone.MNursePhoneConsultDetailsActivity;
import brirolin.ui.activity.nurse.video.MNurseConsultVideoPagerActivity;
import brirolin.ui.activity.nurse.video.MNurseVideoConsultDetailsActivity;

import modulebase.net.api.UrlHelper;
import modulebase.ui.activity.MainApplication2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Nurse consults: signed in as the nurse, her phone pager lists her consults, and her phone and
 * video consults' details open; the nurse's picture consults list without a signed-in doctor.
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

        MNurseVideoConsultDetailsActivity video = Robolectric.buildActivity(MNurseVideoConsultDetailsActivity.class, new Intent().putExtra("arg0", "4009")).setup().get();
        Doctor.waitFor(() -> Doctor.shows(video, "刘婷"));
        assertTrue(Doctor.shows(video, "刘婷"));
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
     *  问科室's; her video pager badges 4009 on 待处理. */
    @Test
    public void theNursesPagersBadgeHerNewConsults() {
        Doctor.signIn();
        UrlHelper.setToken("token-2001");
        MNurseConsultPagerActivtity pictures = Robolectric.buildActivity(MNurseConsultPagerActivtity.class).setup().get();
        Doctor.waitFor(() -> badge(pictures, 0).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(pictures, 0).getText().toString());
        assertEquals(View.GONE, badge(pictures, 1).getVisibility());

        MNurseConsultVideoPagerActivity videos = Robolectric.buildActivity(MNurseConsultVideoPagerActivity.class).setup().get();
        Doctor.waitFor(() -> badge(videos, 0).getVisibility() == View.VISIBLE);
        assertEquals("1", badge(videos, 0).getText().toString());
    }

    private static TextView badge(ConsultPagerActivity pager, int tab) {
        return pager.tabIndicator.getTabAt(tab).getCustomView().findViewById(R.id.tab_count_tv);
    }

    @Test
    public void listsPictureConsultsWithoutADoctor() {
        Doctor.signIn();
        MainApplication2.getInstance().setUserDoc(null);
        MNurseConsultPagerActivtity pager = Robolectric.buildActivity(MNurseConsultPagerActivtity.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(pager, "刘婷"));
        assertTrue(Doctor.shows(pager, "刘婷"));
    }
}
