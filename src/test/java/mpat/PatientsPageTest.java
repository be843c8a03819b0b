package mpat;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.activity.MainApplication2;

import mpat.net.res.chat.FollowMessageVo;
import mpat.ui.patient.tab.PatTabsFragment;
import mpat.ui.view.TabTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The patients page of the main screen: its three tabs, and the recent messages from the server
 * on the first one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication2.class)
public class PatientsPageTest {

    /** Holds the page the way the main screen does: its view as the content. */
    public static class HostActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new PatTabsFragment(this).getView());
        }
    }

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void recentMessagesAreListed() throws Exception {
        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.view_pager_indicator);
        assertEquals(3, tabs.getTabCount());
        View title = tabs.getTabAt(0).getCustomView();
        assertEquals("最近消息", ((TabTitleView) title).getText().toString());

        ListView messages = screen.findViewById(R.id.lv);
        StandIn.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0
                && messages.getAdapter().getItem(0) instanceof FollowMessageVo);
        FollowMessageVo last = (FollowMessageVo) messages.getAdapter().getItem(0);
        assertEquals("陈晓", last.getName());
        assertEquals("请按时服药，每天早晚各测一次血压", last.getFollowMessage().getLastChatContent());
    }
}
