package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dranodor.net.res.InformationNews;
import dranodor.ui.activity.notice.MDocPlatformNoticeActivity;
import dranodor.ui.activity.notice.MDocPlatformNoticeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Notices: the platform's hospital notices are listed from the stand-in server and a tap opens
 * the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Before
    public void signIn() {
        SignedInDoctor.start();
    }

    @After
    public void stop() {
        server.StubServer.stop();
    }

    @Test
    public void hospitalNoticesAreListedAndOpen() {
        Activity notices = Robolectric.buildActivity(MDocPlatformNoticeActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.rv);
        SignedInDoctor.waitFor(() -> list.getChildCount() > 0);
        TextView title = list.getChildAt(0).findViewById(R.id.notice_title_tv);
        assertEquals("医院开通互联网诊疗服务", title.getText().toString());

        list.getChildAt(0).performClick();
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(MDocPlatformNoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getSerializableExtra("bean") instanceof InformationNews);
    }
}
