package brirolin;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import brirolin.ui.activity.MDocConsultDetailsActivity;
import brirolin.ui.activity.MDocConsultPagerActivtity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Text consults: the pager lists the new consults from the stand-in server, a consult's details
 * show its patient, and once the doctor takes the consult a reply sent on the chat screen shows
 * as a row of its message list.
 */
@RunWith(RobolectricTestRunner.class)
public class TextConsultTest {

    /** Lets the replies still on their way arrive in this test, not in the next one. */
    @After
    public void stopServer() {
        server.StubServer.stop();
    }

    @Test
    public void listsConsultsAndRepliesToOne() {
        Doctor.signIn();
        MDocConsultPagerActivtity pager = Robolectric.buildActivity(MDocConsultPagerActivtity.class).setup().get();
        RecyclerView list = pager.findViewById(R.id.rv);
        Doctor.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);

        Intent intent = new Intent().putExtra("arg0", "4002");
        MDocConsultDetailsActivity details = Robolectric.buildActivity(MDocConsultDetailsActivity.class, intent).setup().get();
        Doctor.waitFor(() -> Doctor.shows(details, "刘婷"));
        assertTrue(Doctor.shows(details, "刘婷"));

        Doctor.find(details, "接诊").performClick();
        View keyboard = details.findViewById(R.id.chat_key_board_layout);
        Doctor.waitFor(() -> keyboard.getVisibility() == View.VISIBLE);
        ((EditText) details.findViewById(R.id.chat_et)).setText("建议做24小时动态心电图");
        details.findViewById(R.id.chat_send_tv).performClick();
        Doctor.waitFor(() -> Doctor.shows(details, "建议做24小时动态心电图"));
        assertTrue(Doctor.shows(details, "建议做24小时动态心电图"));
    }
}
