package brirolin;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import brirolin.ui.activity.MDocConsultDetailsActivity;
import brirolin.ui.activity.MDocConsultPagerActivtity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Text consults: the pager lists the new consults from the stand-in server, and a consult's
 * details show its question.
 */
@RunWith(RobolectricTestRunner.class)
public class TextConsultTest {

    @Test
    public void listsConsultsAndShowsOne() {
        Doctor.signIn();
        MDocConsultPagerActivtity pager = Robolectric.buildActivity(MDocConsultPagerActivtity.class).setup().get();
        RecyclerView list = pager.findViewById(R.id.rv);
        Doctor.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);

        Intent intent = new Intent().putExtra("arg0", "4002");
        MDocConsultDetailsActivity details = Robolectric.buildActivity(MDocConsultDetailsActivity.class, intent).setup().get();
        Doctor.waitFor(() -> Doctor.shows(details, "刘婷"));
        assertTrue(Doctor.shows(details, "刘婷"));
    }
}
