package dranodor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import dranodor.ui.activity.card.MDocCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Business card: the doctor's card is loaded from the stand-in server and shows who he is.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    @Before
    public void signIn() {
        SignedInDoctor.start();
    }

    @After
    public void stop() {
        server.StubServer.stop();
    }

    @Test
    public void theCardShowsTheDoctor() {
        Activity card = Robolectric.buildActivity(MDocCardActivity.class).setup().get();
        TextView name = card.findViewById(R.id.mdoc_doc_name_tv);
        SignedInDoctor.waitFor(() -> name.getText().length() > 0);
        assertEquals("张明", name.getText().toString());
        assertEquals("心血管内科", ((TextView) card.findViewById(R.id.mdoc_doc_dept_tv)).getText().toString());
    }
}
