package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import brirolin.ui.activity.far.MDocConsultFarPagerActivity;
import brirolin.ui.activity.far.MDocFarConsultDetailsActivity;
import brirolin.ui.activity.phar.MDocConsultPharDetailsActivity;
import brirolin.ui.activity.phar.MDocConsultPharPagerActivity;

import com.tencent.imsdk.v2.V2TIMManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Remote and pharmacist consults: the remote consult's details and the pharmacist's consult list
 * show the consult's patient; the remote pager's 待处理 badge counts the consult it lists; the pharmacist
 * consult's details, once closed, leave no message listener with the IM, and of a consult no one has taken give no
 * replies.
 */
@RunWith(RobolectricTestRunner.class)
public class FarAndPharConsultTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void showTheirConsults() {
        Doctor.signIn();
        MDocFarConsultDetailsActivity far = Robolectric.buildActivity(MDocFarConsultDetailsActivity.class, new Intent().putExtra("arg0", "4006")).setup().get();
        Doctor.waitFor(() -> Doctor.shows(far, "陈晓"));
        assertTrue(Doctor.shows(far, "陈晓"));
        MDocConsultFarPagerActivity farPager = Robolectric.buildActivity(MDocConsultFarPagerActivity.class).setup().get();
        TextView waiting = farPager.tabIndicator.getTabAt(0).getCustomView().findViewById(R.id.tab_count_tv);
        Doctor.waitFor(() -> waiting.getText().toString().equals("1"));
        assertTrue(waiting.isShown());

        MDocConsultPharPagerActivity phar = Robolectric.buildActivity(MDocConsultPharPagerActivity.class).setup().get();
        Doctor.waitFor(() -> Doctor.shows(phar, "刘婷"));
        assertTrue(Doctor.shows(phar, "刘婷"));
    }

    /** The pharmacist's details of a consult no one has taken, with no replies left, give none. */
    @Test
    public void pharDetailsOfAnUntakenConsultGiveNoReplies() {
        Doctor.signIn();
        Doctor.untakenConsultGivesNoReplies(MDocConsultPharDetailsActivity.class);
    }

    @Test
    public void closedPharDetailsLeaveNoMessageListener() throws ReflectiveOperationException {
        Doctor.signIn();
        Field listeners = V2TIMManager.class.getDeclaredField("simpleListeners");
        listeners.setAccessible(true);
        int before = ((List<?>) listeners.get(V2TIMManager.getInstance())).size();
        Robolectric.buildActivity(MDocConsultPharDetailsActivity.class, new Intent().putExtra("arg0", "4007")).setup().destroy();
        assertEquals(before, ((List<?>) listeners.get(V2TIMManager.getInstance())).size());
    }

    /** Switched by a new intent to another consult, which has no video, the details drop the first one's video. */
    @Test
    public void aNewIntentDropsTheLastConsultsVideo() throws ReflectiveOperationException {
        Doctor.signIn();
        for (Class<? extends Activity> screen : Arrays.asList(MDocFarConsultDetailsActivity.class, MDocConsultPharDetailsActivity.class)) {
            Doctor.newIntentDropsVideo(screen, "4006", "4007");
        }
    }
}
