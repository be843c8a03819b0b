package mpat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import modulebase.ui.activity.MainApplication2;

import mpat.ui.activity.referral.ReferralApplyActivity;
import mpat.ui.view.TabsLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The referral form against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication2.class)
public class ReferralJobTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** Referral: the purposes come from the dictionary; submitting without a department is refused. */
    @Test
    public void referralNeedsADepartment() throws Exception {
        Intent intent = new Intent().putExtra("arg0", "1");
        ReferralApplyActivity screen = Robolectric.buildActivity(ReferralApplyActivity.class, intent).setup().get();
        TabsLayout tags = screen.findViewById(R.id.tabs_layout);
        StandIn.waitFor(() -> tags.getChildCount() == 2);
        tags.getChildAt(1).performClick();
        assertEquals("康复治疗", tags.getTagOption());

        screen.findViewById(R.id.bar_right_tv).performClick();
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
    }
}
