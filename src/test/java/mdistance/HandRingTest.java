/*
 * Robolectric test of the hand-ring screen built for a grant passed as its "bean" extra. It waits
 * for the data popup, then checks the heart rate, its colour, the step count and the hidden sleep
 * row.
 */
package mdistance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.mmapgaode.R;
import com.example.mmapgaode.ui.activity.HandRingActivity;

import modulebase.net.res.authorize.SearchAllDataRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Hand-ring data: the readings of a ring granted to the doctor show in the data popup, a heart
 * rate above the ring's limit in red and only the readings that were measured.
 */
@RunWith(RobolectricTestRunner.class)
public class HandRingTest {

    @Test
    public void showsTheGrantedRingsReadings() throws Exception {
        StandIn.start();
        SearchAllDataRes.AllDataRes grant = new SearchAllDataRes.AllDataRes();
        grant.id = "GR2";
        grant.grantUserId = "P1";
        // applyUserId matches the id "1001" that StandIn.start gives the signed-in doctor.
        grant.applyUserId = "1001";
        grant.typeKey = "BRACELET";
        HandRingActivity ring = Robolectric.buildActivity(HandRingActivity.class, new Intent().putExtra("bean", grant).putExtra("arg0", "222")).setup().get();
        // The data popup appears only after the ring's readings arrive, and StandIn.waitFor fails
        // the test if it never does.
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

        View data = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView heartRate = data.findViewById(R.id.tv_heart_rate);
        assertEquals("105", heartRate.getText().toString());
        // The colour is resolved through ContextCompat because getCurrentTextColor returns a
        // resolved colour int, not a resource id.
        assertEquals(ContextCompat.getColor(ring, R.color.colorRed_c8), heartRate.getCurrentTextColor());
        assertEquals("8650", ((TextView) data.findViewById(R.id.tv_step_number)).getText().toString());
        // rl_sleepss is expected to be hidden for this ring's readings.
        assertEquals(View.GONE, data.findViewById(R.id.rl_sleepss).getVisibility());
    }
}
