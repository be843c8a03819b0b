/*
 * Robolectric tests, with a doctor signed in by SignedInDoctor.start before each and the stub
 * server stopped after, cover the evaluations list, the hospital helper's message history loaded
 * by a pull gesture, and knowledge items. For knowledge items they cover editing from the detail
 * screen, playing a clip and its heard count, and publishing a new clip with a tag. Screens are
 * built directly with Robolectric, and each check that depends on a reply waits on
 * SignedInDoctor.waitFor over the gathered screen text. pull simulates the downward drag that asks
 * the list for messages.
 */
package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import dranodor.net.res.know.DocKnowDateRes;

import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.helper.MDocHosHelperActivity;
import dranodor.ui.activity.know.KnowDetailActivity;
import dranodor.ui.activity.know.KnowTagSelectActivity;
import dranodor.ui.activity.know.KnowUpdateActivity;
import dranodor.ui.activity.know.KnowsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The patients' evaluations, the hospital helper's messages, and a knowledge item edited from
 * its detail (an empty title refused with the app's message), played and counted, and published
 * with a tag.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationsHelperKnowledgeTest {

    @Before
    public void signIn() {
        SignedInDoctor.start();
    }

    @After
    public void stop() {
        server.StubServer.stop();
    }

    @Test
    public void evaluationsAndHelperMessages() {
        Activity evaluations = Robolectric.buildActivity(DocEvaluatesActivity.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(evaluations).contains("医生很耐心"));
        assertTrue(SignedInDoctor.texts(evaluations), SignedInDoctor.texts(evaluations).contains("医生很耐心"));

        Activity helper = Robolectric.buildActivity(MDocHosHelperActivity.class).setup().get();
        // The history comes with a pull on the list.
        View list = helper.findViewById(R.id.list_view);
        // The helper screen loads its history only on a pull, so without one the messages would
        // not appear.
        pull(list);
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(helper).contains("您的执业信息已审核通过。"));
        String shown = SignedInDoctor.texts(helper);
        assertTrue(shown, shown.contains("您的执业信息已审核通过。") && shown.contains("您的图文咨询价格已更新。"));
    }

    @Test
    public void aSecondPullShowsTheHelperMessagesOnce() {
        Activity helper = Robolectric.buildActivity(MDocHosHelperActivity.class).setup().get();
        View list = helper.findViewById(R.id.list_view);
        // Two pulls in a row; each waits for the header's idle text before the next, so the
        // replies do not overlap.
        for (int pull = 0; pull < 2; pull++) {
            pull(list);
            // The header closes with its idle text once the reply is shown.
            SignedInDoctor.waitFor(() -> SignedInDoctor.texts(helper).contains("下拉加载消息"));
        }
        // The pull asks for the first page again, which takes the list's place.
        String shown = SignedInDoctor.texts(helper);
        int at = shown.indexOf("您的执业信息已审核通过。");
        // The message must occur exactly once: found, and its first and last positions equal, so a
        // second pull replaces the page instead of appending it.
        assertTrue(shown, at >= 0 && at == shown.lastIndexOf("您的执业信息已审核通过。"));
    }

    @Test
    public void aKnowledgeItemIsEdited() {
        Activity knows = Robolectric.buildActivity(KnowsActivity.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(knows).contains("降压药什么时候吃"));
        assertTrue(SignedInDoctor.texts(knows), SignedInDoctor.texts(knows).contains("降压药什么时候吃"));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), KnowDetailActivity.class).putExtra("arg0", "9101");
        Activity detail = Robolectric.buildActivity(KnowDetailActivity.class, open).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(detail).contains("降压药什么时候吃"));
        detail.findViewById(R.id.edit_tv).performClick();
        // The edit button starts KnowUpdateActivity; its intent is taken from the shadow and used
        // to build that screen with the same extras.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KnowUpdateActivity.class.getName(), edit.getComponent().getClassName());
        Activity update = Robolectric.buildActivity(KnowUpdateActivity.class, edit).setup().get();
        // The title field is the first EditText inside edit_title_layout, as found by firstEdit.
        EditText title = SignedInDoctor.firstEdit(update.findViewById(R.id.edit_title_layout));
        // An empty title is refused locally with the toast, before any request is sent.
        title.setText("");
        update.findViewById(R.id.confirm_tv).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());

        title.setText("降压药的服用时间");
        update.findViewById(R.id.confirm_tv).performClick();
        SignedInDoctor.waitFor(update::isFinishing);
        assertTrue(update.isFinishing());

        Activity again = Robolectric.buildActivity(KnowsActivity.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(again).contains("降压药的服用时间"));
        assertTrue(SignedInDoctor.texts(again), SignedInDoctor.texts(again).contains("降压药的服用时间"));
    }

    @Test
    public void aClipPlaysAndIsCountedAsHeard() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KnowDetailActivity.class).putExtra("arg0", "9101");
        Activity detail = Robolectric.buildActivity(KnowDetailActivity.class, open).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(detail).contains("10人听过"));
        detail.findViewById(R.id.mag_voice_il).performClick();
        // The voice icon's AnimationDrawable runs as soon as the clip is tapped, without waiting
        // on any reply.
        assertTrue(((AnimationDrawable) ((ImageView) detail.findViewById(R.id.voice_play_iv)).getDrawable()).isRunning());
        // The read's reply is addressed to every detail screen of the clip: it reaches this one
        // before the clip is opened again, else it would count once more on the reopened screen.
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(detail).contains("11人听过"));

        Activity again = Robolectric.buildActivity(KnowDetailActivity.class, open).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(again).contains("11人听过"));
        assertTrue(SignedInDoctor.texts(again), SignedInDoctor.texts(again).contains("11人听过"));
    }

    @Test
    public void aNewClipIsPublishedWithATag() {
        // A new clip is opened with an empty DocKnowDateRes as its bean and arg0 "2".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KnowUpdateActivity.class)
                .putExtra("bean", new DocKnowDateRes()).putExtra("arg0", "2");
        Activity publish = Robolectric.buildActivity(KnowUpdateActivity.class, open).setup().get();
        SignedInDoctor.firstEdit(publish.findViewById(R.id.edit_title_layout)).setText("低盐饮食怎么做");
        publish.findViewById(R.id.select_tag_tv).performClick();
        Activity tags = Robolectric.buildActivity(KnowTagSelectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView rows = tags.findViewById(R.id.rv);
        // Waits until the tag list holds its two rows before any layout is done.
        SignedInDoctor.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // A RecyclerView makes item views only during layout, so it is measured and laid out on a
        // 1080 by 1920 area first. Without that, getChildAt(1) could return null.
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        // Clicks the second tag row; confirming then returns the chosen tag to the publish screen
        // before it is confirmed in turn.
        rows.getChildAt(1).performClick();
        tags.findViewById(R.id.confirm_tv).performClick();
        publish.findViewById(R.id.confirm_tv).performClick();

        Activity knows = Robolectric.buildActivity(KnowsActivity.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(knows).contains("低盐饮食怎么做"));
        assertTrue(SignedInDoctor.texts(knows), SignedInDoctor.texts(knows).contains("低盐饮食怎么做"));
        // The new clip's row shows its tag, named from the module it was given.
        assertTrue(SignedInDoctor.texts(knows), SignedInDoctor.texts(knows).contains("饮食保健"));
    }

    /** A finger drawn down the list from its top, as a pull. */
    private static void pull(View list) {
        // One gesture timeline: down at y 100, a move to y 400 at 100 ms, and up there at 200 ms,
        // a 300-pixel drag straight down from near the top. The events are sent straight to the
        // list's dispatchTouchEvent.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 400, 0));
    }
}
