/*
 * Shows and toggles a patient's VIP state through a switch. The FollowDocpat passed as "bean"
 * gives the start state and the title. Flipping the switch sends updatePatInfo through
 * PatUpdateRequest. On code 500 the server's state is applied to the switch and written to the
 * chat list and patient details caches. On 501 the switch goes back to the last confirmed state.
 * The vipStatus field is that confirmed state, and the listener checks it to decide whether a
 * change needs a request.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CompoundButton;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.view.switchs.SwitchCheckView;

import mpat.R;
import mpat.db.ChatLastManager;
import mpat.db.PatDetailsManager;
import mpat.net.patient.PatUpdateRequest;
import mpat.net.res.pat.FollowDocpat;

public class PatVipActivity extends BaseActivity {

    SwitchCheckView vipSwitch;
    private FollowDocpat followDoc;
    private PatUpdateRequest vipRequest;
    /**
     * Last state confirmed by the server; updated only on code 500.
     */
    private boolean vipStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_vip);
        setBarColor();
        setBarBack();
        vipSwitch = findViewById(R.id.check_switch_view);
        followDoc = (FollowDocpat) getObjectExtra("bean");
        String title = followDoc.getPatDisplayname();
        // Falls back to the arg0 extra when the patient has no display name.
        setBarTvText(1, TextUtils.isEmpty(title) ? getStringExtra("arg0") : title);
        vipStatus = followDoc.getVipStatus();
        // Set before the listener is attached, so showing the start state sends no request.
        vipSwitch.setChecked(vipStatus);
        vipSwitch.setOnCheckedChangeListener(new CheckedChangeListener());
        vipRequest = new PatUpdateRequest(this);
        doRequest();
    }

    @Override
    public void OnBack(int what, Object object, String msg, String backMsg) {
        if (500 == what) {
            FollowDocpat res = (FollowDocpat) object;
            vipStatus = res.getVipStatus();
            // Setting the switch here re-enters the listener, but it now matches vipStatus, so no
            // second request is sent.
            vipSwitch.setChecked(vipStatus);
            // The new state is keyed by followDoc.patId, while the request itself used
            // followDoc.id.
            ChatLastManager.setTop(followDoc.patId, vipStatus);
            PatDetailsManager.setFollowed(followDoc.patId, vipStatus);
        } else {
            if (501 == what) {
                // A 501 puts the switch back to the confirmed state, e.g. on to off fails, so it
                // returns to off.
                vipSwitch.setChecked(vipStatus);
            }
            loadingFailed();
        }
        dialogDismiss();
        super.OnBack(what, object, msg, backMsg);
    }

    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // These two guards stop a request whenever the switch already equals vipStatus, which
            // covers programmatic setChecked calls after success or failure.
            if (isChecked && vipStatus) return;
            if (!isChecked && !vipStatus) return;
            vipRequest.updatePatInfo(followDoc.id, String.valueOf(isChecked), followDoc.getPatDisplayname());
            dialogShow();
            vipRequest.doRequest();
        }

    }
}
