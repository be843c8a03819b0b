package mpat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.Date;

import modulebase.ui.activity.MainApplication2;

import mpat.net.referral.ReferralApplyTask;
import mpat.ui.activity.referral.ReferralApplyActivity;
import mpat.ui.activity.referral.ReferralCompleteActivity;
import mpat.ui.activity.referral.ReferralDetailActivity;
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

    /** Referral: an application sent as the form sends it comes back with the time it was made, which its detail shows. */
    @Test
    public void appliedReferralShowsItsTime() throws Exception {
        ReferralApplyActivity form = Robolectric.buildActivity(ReferralApplyActivity.class, new Intent().putExtra("arg0", "2")).setup().get();
        ReferralApplyTask submit = new ReferralApplyTask(form);
        submit.setRegisterInfo("示范人民医院", "1200000000", "1001", "张明", "心血管内科");
        submit.setPatientInfo("陈晓", "男", "", "110101197901011233", "13900000001", "");
        submit.setAppointInfo("202", "普外科", "", "", new Date(), "1200000001", "示范社区卫生服务中心", "上午");
        submit.setDiagnosisInfo("", "", "康复治疗");
        submit.doRequest();
        StandIn.waitFor(form::isFinishing);

        ReferralCompleteActivity done = Robolectric.buildActivity(ReferralCompleteActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        done.findViewById(R.id.referral_details_tv).performClick();
        ReferralDetailActivity detail = Robolectric.buildActivity(ReferralDetailActivity.class, shadowOf(done).getNextStartedActivity()).setup().get();
        assertEquals("申请时间:  " + LocalDate.now(), ((TextView) detail.findViewById(R.id.referral_detail_apply_date_tv)).getText().toString());
    }
}
