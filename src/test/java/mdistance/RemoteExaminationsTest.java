package mdistance;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import mdistance.ui.activity.CheckVerifyDetailActivity;
import mdistance.ui.activity.examine.ChecksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Remote work: the patient's check reports come from the stand-in server into the first tab; the
 * report opened shows its own items.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteExaminationsTest {

    @Test
    public void listsThePatientsReportsAndOpensOne() throws Exception {
        StandIn.start();
        Intent intent = new Intent().putExtra("arg0", "2").putExtra("arg1", "1200000000").putExtra("arg2", "示范人民医院")
                .putExtra("arg3", "1").putExtra("arg4", "330106197901011234").putExtra("arg5", "");
        ChecksActivity checks = Robolectric.buildActivity(ChecksActivity.class, intent).setup().get();
        ListView reports = checks.findViewById(R.id.lv);
        StandIn.waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getCount() > 0);
        assertEquals(1, reports.getAdapter().getCount());

        reports.performItemClick(null, 0, 0);
        CheckVerifyDetailActivity detail = Robolectric.buildActivity(CheckVerifyDetailActivity.class, StandIn.nextStarted()).setup().get();
        RecyclerView items = detail.findViewById(R.id.rl);
        StandIn.waitFor(() -> items.getAdapter().getItemCount() > 0);
        assertEquals(2, items.getAdapter().getItemCount());
    }
}
