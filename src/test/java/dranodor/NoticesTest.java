/*
 * Tests the notices screens against StubServer with a doctor stored before each test. The platform
 * list is filled asynchronously, and a tap opens the detail with the notice as a serializable
 * InformationNews, whose text the detail's WebView loads. A published common notice (arg0 "2")
 * must show on the card when it is reopened. A stop-clinic notice (arg0 "1") submitted with the
 * server stopped must show the LoadingStateView's failed page, and a tap there must hide it. find
 * locates that view by a depth-first search of the window's views.
 */
package dranodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import modulebase.ui.view.edit.MaxEditextLayout;
import modulebase.ui.view.loading.LoadingStateView;

import dranodor.net.res.InformationNews;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.notice.MDocNoticePublishActivity;
import dranodor.ui.activity.notice.MDocPlatformNoticeActivity;
import dranodor.ui.activity.notice.MDocPlatformNoticeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Notices: the platform's hospital notices are listed from the stand-in server and a tap opens
 * the notice with its text; a common notice published shows on the card.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Before
    public void signIn() {
        SignedInDoctor.start();
    }

    @After
    public void stop() {
        // Safe to run after a test that has already stopped the server itself.
        server.StubServer.stop();
    }

    @Test
    public void hospitalNoticesAreListedAndOpen() {
        Activity notices = Robolectric.buildActivity(MDocPlatformNoticeActivity.class).setup().get();
        RecyclerView list = notices.findViewById(R.id.rv);
        // The recycler has no children until the server's list arrives and is laid out.
        SignedInDoctor.waitFor(() -> list.getChildCount() > 0);
        TextView title = list.getChildAt(0).findViewById(R.id.notice_title_tv);
        assertEquals("医院开通互联网诊疗服务", title.getText().toString());

        list.getChildAt(0).performClick();
        // The detail is started from the list activity itself, so its own shadow is read.
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(MDocPlatformNoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getSerializableExtra("bean") instanceof InformationNews);
        // The first row's information line must end with the issuing department.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.notice_information_tv)).getText().toString().endsWith("医务科"));
        // The notice's text is what the detail shows.
        Activity detail = Robolectric.buildActivity(MDocPlatformNoticeDetailActivity.class, next).setup().get();
        // The detail puts the notice's HTML into the WebView with loadDataWithBaseURL, and the
        // shadow keeps the last such call.
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("即日起可在线问诊"));
    }

    @Test
    public void aCommonNoticeShowsOnTheCard() {
        // An arg0 of "2" opens the publish form for a common notice.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MDocNoticePublishActivity.class).putExtra("arg0", "2");
        Activity publish = Robolectric.buildActivity(MDocNoticePublishActivity.class, open).setup().get();
        ((MaxEditextLayout) publish.findViewById(R.id.max_editext_layout)).setText("本周五下午外出会诊，暂停门诊");
        publish.findViewById(R.id.bar_right_tv).performClick();
        // The screen finishes only after a successful publish, which orders it before the card is
        // read.
        SignedInDoctor.waitFor(publish::isFinishing);

        Activity card = Robolectric.buildActivity(MDocCardActivity.class).setup().get();
        SignedInDoctor.waitFor(() -> SignedInDoctor.texts(card).contains("暂停门诊"));
        assertTrue(SignedInDoctor.texts(card), SignedInDoctor.texts(card).contains("本周五下午外出会诊，暂停门诊"));
    }

    /** A stop-clinic notice that no server answers shows the failed page; a tap on it brings the form back. */
    @Test
    public void aFailedStopClinicNoticeCanBeTriedAgain() {
        // An arg0 of "1" opens the stop-clinic form, which also needs a start date and an end
        // date.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MDocNoticePublishActivity.class).putExtra("arg0", "1");
        Activity publish = Robolectric.buildActivity(MDocNoticePublishActivity.class, open).setup().get();
        ((MaxEditextLayout) publish.findViewById(R.id.max_editext_layout)).setText("下周一至周三外出学习，暂停门诊");
        // Each date is set by confirming the picker with its default date; idling the looper lets
        // the listener write the date before the next picker opens.
        for (int date : new int[]{R.id.start_time_tv, R.id.finish_time_tv}) {
            publish.findViewById(date).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopping the server before the submit makes the request fail, which is what brings up
        // the failed page.
        server.StubServer.stop();
        publish.findViewById(R.id.bar_right_tv).performClick();
        ViewGroup failed = find(publish.getWindow().getDecorView());
        // The second child of the LoadingStateView is taken as the retry image.
        View image = failed.getChildAt(1);
        SignedInDoctor.waitFor(() -> failed.getVisibility() == View.VISIBLE && image.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, failed.getVisibility());
        image.performClick();
        // The tap must hide the failed page at once, with no wait.
        assertEquals(View.GONE, failed.getVisibility());
    }

    /**
     * Returns the first LoadingStateView in a depth-first, pre-order walk, or null if there is
     * none. A view that is not a ViewGroup ends the loop at once, because the loop condition tests
     * for a ViewGroup.
     */
    private static LoadingStateView find(View view) {
        if (view instanceof LoadingStateView) return (LoadingStateView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            LoadingStateView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
