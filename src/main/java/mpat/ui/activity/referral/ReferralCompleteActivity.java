/*
 * Success screen after a referral submit: keeps the ReferralRecord passed as "bean" and, when the
 * details link is tapped, opens ReferralDetailActivity with that record.
 */
package mpat.ui.activity.referral;

import android.os.Bundle;

import modulebase.util.ActivityNavigator;
import modulebase.ui.activity.BaseActivity;
import mpat.R;
import mpat.net.res.referral.ReferralRecord;

public class ReferralCompleteActivity extends BaseActivity {
    private ReferralRecord record;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral_complete);
        setBarColor();
        setBarBack();
        setBarTvText(1,"转诊成功");
        record = (ReferralRecord) getObjectExtra("bean");
        findViewById(R.id.referral_details_tv).setOnClickListener(this);
    }

    @Override
    protected void onClick(int id) {
        if (id==R.id.referral_details_tv){
            ActivityNavigator.startActivity(ReferralDetailActivity.class,record);
            // Closes this screen so going back from the details skips it.
            finish();
        }
    }
}
