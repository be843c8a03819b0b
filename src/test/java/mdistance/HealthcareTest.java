package mdistance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.ui.activity.health_control.HealthControlActivity;
import com.elvitec.pat.mhealthcare.ui.activity.health_control.HealthPatSeviceListActivity;
import com.elvitec.pat.mhealthcare.ui.activity.health_control.HighPressureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Health management: the doctor's visit orders, the services of one, and a follow-up of the visit
 * type chosen for a service not yet visited.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthcareTest {

    @Test
    public void choosesTheVisitTypeOfAServiceNotYetVisited() throws Exception {
        StandIn.start();
        HealthControlActivity control = Robolectric.buildActivity(HealthControlActivity.class).setup().get();
        RecyclerView orders = control.findViewById(R.id.rc_data);
        StandIn.waitFor(() -> orders.getAdapter().getItemCount() > 0 && orders.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, orders.getAdapter().getItemCount());
        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content).performClick();

        Intent next = StandIn.nextStarted();
        assertEquals("O1", next.getStringExtra("arg0"));
        HealthPatSeviceListActivity services = Robolectric.buildActivity(HealthPatSeviceListActivity.class, next).setup().get();
        RecyclerView list = services.findViewById(R.id.rc_data);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_check).performClick();

        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.visit_type_lv);
        assertEquals(3, types.getAdapter().getCount());
        types.performItemClick(null, 0, 0);

        Intent form = StandIn.nextStarted();
        assertEquals(HighPressureActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("1", form.getStringExtra("arg0"));
        assertEquals("S1", form.getStringExtra("arg2"));
    }
}
