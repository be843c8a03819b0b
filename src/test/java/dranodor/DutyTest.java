package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import dranodor.ui.activity.on_duty.DutyDealActivity;
import dranodor.ui.activity.on_duty.MOnDutyMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Duty: from the duty main screen to the user's own to-do complaints, answered by the stand-in
 * server's duty REST paths.
 */
@RunWith(RobolectricTestRunner.class)
public class DutyTest {

    @Before
    public void signIn() {
        SignedInDoctor.start();
    }

    @After
    public void stop() {
        server.StubServer.stop();
    }

    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void myToDoListsTheUndealtComplaints() {
        Activity main = Robolectric.buildActivity(MOnDutyMainActivity.class).setup().get();
        // The duty rights arrive first; the to-do screen then gets the user's right as its bean.
        Intent[] started = new Intent[1];
        SignedInDoctor.waitFor(() -> {
            main.findViewById(R.id.rl_duty_question_my).performClick();
            started[0] = shadowOf(main).getNextStartedActivity();
            return started[0].hasExtra("bean");
        });
        Intent next = started[0];
        assertEquals(DutyDealActivity.class.getName(), next.getComponent().getClassName());

        Activity deal = Robolectric.buildActivity(DutyDealActivity.class, next).setup().get();
        RecyclerView list = deal.findViewById(R.id.rc_data);
        SignedInDoctor.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(texts(list), texts(list).contains("候诊时间过长"));
    }
}
