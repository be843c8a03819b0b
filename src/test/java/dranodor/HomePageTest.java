/*
 * Drives the doctor's home page inside a plain Robolectric activity, with the stub server
 * answering, and checks what it shows and which screen each entry starts. Each test builds a bare
 * Activity, makes a DocHomePage on it, hands it the same activity through setActivity, and sets
 * the page's view as the content. Tests that read server figures wait for them to appear before
 * asserting. Taps are checked through the application's shadow, which records started intents;
 * assertOpens clicks one entry and compares the started component's class name with the expected
 * screen.
 */
package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mnurse.ui.activity.MMsgListActivity;

import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.MDocSettingActivity;
import dranodor.ui.activity.know.KnowsActivity;
import dranodor.ui.activity.manager.ManagerMainActivityNew;
import dranodor.ui.activity.notice.MDocNoticeActivity;
import dranodor.ui.activity.on_duty.MOnDutyMainActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;
import dranodor.ui.dutydaily.DocHomePage;
import dranodor.ui.view.banner.MDocBannerRl;
import modulebase.ui.activity.MBaseWebFlyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home page: the doctor with the index's score and counts, and its entries to the modules.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Runs before each test, so every page loads as the signed-in doctor; the pharmacist test
     * switches the account only after this has run.
     */
    @Before
    public void signIn() {
        SignedInDoctor.start();
    }

    @After
    public void stop() {
        server.StubServer.stop();
    }

    @Test
    public void theDoctorsCountsAndTheEntries() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page gets its host twice, by constructor and by setActivity, before getView is asked
        // for; every test here keeps this order.
        DocHomePage home = new DocHomePage(host);
        home.setActivity(host);
        View page = home.getView();
        host.setContentView(page);
        // The figures come from the server after the view is set, so the test waits for the score
        // text before reading anything; an earlier read would see the page without them.
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(page).contains("4.9"));
        String shown = SignedInDoctor.texts(page);
        // Passing the whole page text as the message puts everything shown into the failure
        // report.
        assertTrue(shown, shown.contains("张明") && shown.contains("4.9") && shown.contains("35"));
        // The reads of the doctor's articles and clips, counted from their records.
        assertEquals("56", ((TextView) page.findViewById(R.id.home_doc_article_number_tv)).getText().toString());
        assertEquals("10", ((TextView) page.findViewById(R.id.home_doc_audio_number_tv)).getText().toString());
        // A tap on the banner opens its ad.
        View pager = ((ViewGroup) page.findViewById(R.id.home_banner)).getChildAt(0);
        // A down at time 0 and an up 50 ms later at the same point (1, 1) form a short tap, which
        // the banner's pager takes as a click on its current ad.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // getNextStartedActivity also takes the intent off the recorded queue, so each entry check
        // below sees only the intent its own tap started.
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MBaseWebFlyActivity.class.getName(), ad.getComponent().getClassName());

        // Each assertOpens consumes one recorded intent, so the entries are tapped one at a time,
        // each followed at once by its check.
        assertOpens(page, R.id.home_my_card_tv, MDocCardActivity.class);
        assertOpens(page, R.id.home_me_article_ll, MDocArticlesActivity.class);
        assertOpens(page, R.id.home_me_album_ll, MDocPhotosActivity.class);
        assertOpens(page, R.id.home_stop_notice_tv, MDocNoticeActivity.class);
        assertOpens(page, R.id.home_doc_evaluate_rl, DocEvaluatesActivity.class);
        assertOpens(page, R.id.home_me_audio_ll, KnowsActivity.class);
        assertOpens(page, R.id.home_doc_setting_iv, MDocSettingActivity.class);
        assertOpens(page, R.id.tv_on_duty, MOnDutyMainActivity.class);
        // The statistics entry shows for a doctor whose departments the server grants.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_data).getVisibility());
        assertOpens(page, R.id.rl_data, ManagerMainActivityNew.class);
    }

    /** Signed in as the pharmacist (王静), the home figures and 我的评价 are her own, not 张明's. */
    @Test
    public void thePharmacistsFiguresAndEvaluationsAreHerOwn() {
        // Switches the account before the page is built, so every request this page makes is made
        // as the pharmacist.
        SignedInDoctor.pharmacist();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DocHomePage home = new DocHomePage(host);
        home.setActivity(host);
        View page = home.getView();
        host.setContentView(page);
        TextView score = page.findViewById(R.id.home_doc_score_tv);
        // Waits only for the score to show any text, then reads the follow and like counts in the
        // same pass without waiting again.
        SignedInDoctor.waitFor(() -> score.getText().length() > 0);
        assertEquals("5.0", score.getText().toString());
        assertEquals("6", ((TextView) page.findViewById(R.id.home_doc_follow_number_tv)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.home_doc_like_number_tv)).getText().toString());

        // The evaluations screen is built directly rather than through the home entry, and is read
        // only once its heading for the pharmacist has appeared.
        Activity evaluations = Robolectric.buildActivity(DocEvaluatesActivity.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(evaluations).contains("王静的评价"));
        String shown = SignedInDoctor.texts(evaluations);
        // The second clause checks that an evaluation text belonging to the doctor's data is
        // absent from the pharmacist's list.
        assertTrue(shown, shown.contains("王静的评价") && !shown.contains("医生很耐心"));
    }

    @Test
    public void theMessageEntryListsTheDoctorsMessages() {
        // The list screen is opened with the extra arg0 set to DOC, and the test then waits for a
        // consultation message from the server.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MMsgListActivity.class).putExtra("arg0", "DOC");
        Activity messages = Robolectric.buildActivity(MMsgListActivity.class, open).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(messages).contains("陈晓发起了图文问诊"));
        // The date is asserted after the wait, so a list that shows the message without its date
        // fails here.
        assertTrue(SignedInDoctor.texts(messages), SignedInDoctor.texts(messages).contains("2024-05-20"));
    }

    @Test
    public void eachEntryShowsItsWordAndTheAuditEntryStaysHiddenForADoctor() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DocHomePage home = new DocHomePage(host);
        home.setActivity(host);
        host.setContentView(home.getView());
        // The words are read straight after the view is set, with no wait for the server, so they
        // are checked as the page first shows them.
        String shown = SignedInDoctor.texts(home.getView());
        for (String word : new String[]{"电话咨询", "视频门诊", "远程会诊", "我的名片", "在线客服", "我的音频", "设置"}) {
            assertTrue(word + " in " + shown, shown.contains(word));
        }
        // The audit entry's word must be absent altogether for the signed-in doctor.
        assertTrue(shown, !shown.contains("处方审核"));
    }

    /** The home figures arriving after the page has closed leave its banner still, holding nothing on the main looper. */
    @Test
    public void aBannerFilledAfterItsPageClosedTurnsNoPages() {
        // The controller is kept so that the host can be paused, stopped and destroyed after the
        // page is attached.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        DocHomePage home = new DocHomePage(host.get());
        home.setActivity(host.get());
        View page = home.getView();
        host.get().setContentView(page);
        // The host is destroyed first and only then does the test wait for the figures, so the
        // banner is filled after its page has closed.
        host.pause().stop().destroy();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(page).contains("4.9"));
        MDocBannerRl banner = page.findViewById(R.id.home_banner);
        // Reads the banner's fields handler and turnPage by reflection and checks that no turnPage
        // callback is queued; renaming either field breaks this test.
        assertFalse(((Handler) ReflectionHelpers.getField(banner, "handler")).hasCallbacks(ReflectionHelpers.getField(banner, "turnPage")));
    }

    /**
     * getNextStartedActivity returns null when the click started nothing, so the getComponent call
     * then throws and the test fails.
     */
    private static void assertOpens(View page, int entry, Class<?> screen) {
        page.findViewById(entry).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }
}
