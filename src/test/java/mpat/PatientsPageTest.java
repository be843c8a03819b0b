package mpat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.activity.MainApplication2;
import modulebase.ui.doctor.PagerViewsAdapter;

import mpat.net.res.chat.FollowMessageVo;
import mpat.net.res.pat.details.PatDetails;
import mpat.ui.activity.pats.details.PatUpdateNicknameActivity;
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

    /** A remark saved on its screen shows at once on the patient list tab. */
    @Test
    public void remarkShowsAtOnceOnThePatientList() throws Exception {
        HostActivity screen = Robolectric.buildActivity(HostActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        ListView pats = ((PagerViewsAdapter) pager.getAdapter()).views.get(2).getView().findViewById(R.id.lv);
        StandIn.waitFor(() -> names(pats).contains("陈晓"));

        Intent intent = new Intent().putExtra("arg0", "5001").putExtra("arg1", "3001").putExtra("arg2", "陈晓");
        PatUpdateNicknameActivity remark = Robolectric.buildActivity(PatUpdateNicknameActivity.class, intent).setup().get();
        ((EditText) remark.findViewById(R.id.pat_nickname_et)).setText("陈先生");
        remark.findViewById(R.id.bar_right_tv).performClick();
        StandIn.waitFor(() -> names(pats).contains("陈先生"));
        StandIn.forgetGroups();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof PatDetails) names.add(((PatDetails) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }
}
