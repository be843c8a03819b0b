package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import brirolin.ui.activity.MDocConsultDetailsActivity;
import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.activity.pre.MPrescriptionActivity;
import brirolin.ui.activity.pre.SignDocNameActivity;

import com.igexin.sdk.message.GTTransmitMessage;
import com.lorleren.doc.ui.getui.PushIntentService;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.bean.PatientBean;

import mpat.ui.activity.language.DocCommonTalkActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Text consults: the pager lists the new consults from the stand-in server, a consult's details
 * show its patient, and once the doctor takes the consult a reply sent on the chat screen shows
 * as a row of its message list, and its keyboard's 开处方 asks for the signature, then opens the
 * prescription for the consult's patient; 问科室 badges the pool consult of the signed-in doctor's
 * department (none for the pharmacist's); an accepted consult reopens accepted with the patient's
 * replies left, lists under 已回答 without the phone consults, and is ended from the more menu; a
 * common phrase picked for the chat reaches its input; the department consult opens, and once
 * grabbed lists under 已回答; a gift of replies adds to a consult with none left, and one no doctor has taken
 * gives none; a patient's reply pushed
 * for an answered consult brings it to the top of 已回答.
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
        Doctor.waitFor(() -> deptBadge(pager).getVisibility() == View.VISIBLE);
        assertEquals("1", deptBadge(pager).getText().toString());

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
        View sent = (View) Doctor.find(details, "建议做24小时动态心电图").getParent();
        assertFalse(Doctor.find(sent, "重新发送").isShown());

        details.findViewById(R.id.chat_more_tv).performClick();
        details.findViewById(R.id.chat_send_pre_tv).performClick();
        SignDocNameActivity sign = Robolectric.buildActivity(SignDocNameActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(new ArrayList<>(Arrays.asList(new GesturePoint(10, 10, 1), new GesturePoint(90, 60, 2)))));
        ((GestureOverlayView) sign.findViewById(R.id.gov)).setGesture(gesture);
        sign.findViewById(R.id.tv_save).performClick();
        Doctor.waitFor(() -> shadowOf(sign).peekNextStartedActivity() != null);
        Intent prescribe = shadowOf(sign).getNextStartedActivity();
        assertEquals(MPrescriptionActivity.class.getName(), prescribe.getComponent().getClassName());
        assertEquals("刘婷", ((PatientBean) prescribe.getSerializableExtra("bean")).name);
        assertEquals("女", ((PatientBean) prescribe.getSerializableExtra("bean")).sex);

        // The pharmacist (药剂科) has no pool consult of her department.
        server.Replies.settle();
        maccount.net.account.LoginRequest login = new maccount.net.account.LoginRequest((what, obj, msg, tag) -> { });
        login.setLoginInfo("13800000003", "123456", "");
        login.doRequest();
        Doctor.waitFor(() -> !"token-1001".equals(modulebase.net.api.UrlHelper.getToken()));
        MDocConsultPagerActivtity hers = Robolectric.buildActivity(MDocConsultPagerActivtity.class).setup().get();
        Doctor.waitFor(() -> NewMsgManager.getNewMsg().getTextSize() == 0);
        assertEquals(View.GONE, deptBadge(hers).getVisibility());
    }

    /** A patient's reply pushed for an answered consult brings it to the top of 已回答. */
    @Test
    public void aPushedReplyBringsItsConsultUpUnderAnswered() {
        Doctor.signIn().isLogin = true;
        MDocConsultDetailsActivity details = open("4002");
        Doctor.waitFor(() -> Doctor.shows(details, "刘婷"));
        Doctor.find(details, "接诊").performClick();
        Doctor.waitFor(() -> details.findViewById(R.id.chat_key_board_layout).getVisibility() == View.VISIBLE);
        MDocConsultPagerActivtity pager = Robolectric.buildActivity(MDocConsultPagerActivtity.class).setup().get();
        RecyclerView answered = pager.pageList.get(2).getView().findViewById(R.id.rv);
        Doctor.waitFor(() -> answered.getAdapter().getItemCount() == 2);
        answered.measure(0, 0);
        answered.layout(0, 0, 1080, 1920);
        assertTrue(Doctor.find(answered.getChildAt(1), "降压药吃完了还要继续吗？") != null);
        GTTransmitMessage push = new GTTransmitMessage();
        push.setPayload(("{\"type\":\"CONSULT_REPLY\",\"consultId\":\"4011\",\"consultType\":\"ONE2ONEPIC\",\"userId\":\"1001\"}").getBytes(StandardCharsets.UTF_8));
        new PushIntentService().onReceiveMessageData(RuntimeEnvironment.getApplication(), push);
        answered.measure(0, 0);
        answered.layout(0, 0, 1080, 1920);
        assertTrue(Doctor.find(answered.getChildAt(0), "降压药吃完了还要继续吗？") != null);
    }

    /** The badge of the pager's 问科室 tab. */
    private static TextView deptBadge(MDocConsultPagerActivtity pager) {
        return pager.tabIndicator.getTabAt(1).getCustomView().findViewById(R.id.tab_count_tv);
    }

    @Test
    public void anAcceptedConsultReopensAcceptedAndEndsFromTheMoreMenu() {
        Doctor.signIn();
        MDocConsultDetailsActivity details = open("4002");
        Doctor.waitFor(() -> Doctor.shows(details, "刘婷"));
        Doctor.find(details, "接诊").performClick();
        Doctor.waitFor(() -> details.findViewById(R.id.chat_key_board_layout).getVisibility() == View.VISIBLE);

        MDocConsultPagerActivtity pager = Robolectric.buildActivity(MDocConsultPagerActivtity.class).setup().get();
        RecyclerView answered = pager.pageList.get(2).getView().findViewById(R.id.rv);
        Doctor.waitFor(() -> answered.getAdapter().getItemCount() > 0);
        assertEquals(2, answered.getAdapter().getItemCount());

        MDocConsultDetailsActivity reopened = open("4002");
        View keyboard = reopened.findViewById(R.id.chat_key_board_layout);
        Doctor.waitFor(() -> keyboard.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertEquals("5", ((TextView) reopened.findViewById(R.id.pic_txt_limit_tv)).getText().toString());
        Doctor.waitFor(() -> Doctor.shows(reopened, "您已安排咨询在" + LocalDate.now()));
        assertTrue(Doctor.shows(reopened, "您已安排咨询在" + LocalDate.now()));

        reopened.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_end).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv).performClick();
        Doctor.waitFor(reopened::isFinishing);
        assertTrue(reopened.isFinishing());
    }

    @Test
    public void aPickedPhraseReachesTheInput() {
        MDocConsultDetailsActivity details = departmentConsult();
        details.findViewById(R.id.chat_send_language_tv).performClick();
        Intent opened = shadowOf(details).getNextStartedActivity();
        DocCommonTalkActivity phrases = Robolectric.buildActivity(DocCommonTalkActivity.class, opened).setup().get();
        Doctor.waitFor(() -> Doctor.shows(phrases, "请按时服药"));
        Doctor.find(phrases, "请按时服药").performClick();
        assertEquals("请按时服药", ((EditText) details.findViewById(R.id.chat_et)).getText().toString());
    }

    @Test
    public void aDepartmentConsultIsGrabbedAndListed() {
        MDocConsultDetailsActivity details = departmentConsult();
        details.findViewById(R.id.consult_dept_answer_tv).performClick();
        Doctor.waitFor(() -> details.findViewById(R.id.chat_key_board_layout).getVisibility() == View.VISIBLE);

        MDocConsultPagerActivtity pager = Robolectric.buildActivity(MDocConsultPagerActivtity.class).setup().get();
        RecyclerView answered = pager.pageList.get(2).getView().findViewById(R.id.rv);
        Doctor.waitFor(() -> answered.getAdapter().getItemCount() == 2);
        answered.measure(0, 0);
        answered.layout(0, 0, 1080, 1920);
        assertTrue(Doctor.find(answered, "胸闷") != null);
    }

    @Test
    public void aGiftOfRepliesAddsToTheConsult() {
        Doctor.signIn();
        MDocConsultDetailsActivity details = open("4011");
        TextView left = details.findViewById(R.id.pic_txt_limit_tv);
        Doctor.waitFor(() -> left.getText().toString().contains("患者无法回复"));
        left.performClick();
        RecyclerView gifts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list_rv);
        gifts.measure(0, 0);
        gifts.layout(0, 0, 1080, 1920);
        View gift = Doctor.find(gifts, "赠送3条");
        while (gift.getParent() != gifts) gift = (View) gift.getParent();
        gift.performClick();
        Doctor.waitFor(() -> left.getText().toString().equals("3"));
        assertEquals("3", left.getText().toString());
    }

    /** The department consult no doctor has taken, with no replies left, gives none: it has no responsible doctor. */
    @Test
    public void anUntakenConsultGivesNoReplies() {
        Doctor.signIn();
        Doctor.untakenConsultGivesNoReplies(MDocConsultDetailsActivity.class);
    }

    /** The department consult 4003's details, shown for the signed-in doctor. */
    @Test
    public void aNewConsultTellsTheDoctorToHandleItWithin24Hours() {
        Doctor.signIn();
        // 4002 was asked 2024-05-20 10:00; its deadline is the next day.
        MDocConsultDetailsActivity details = open("4002");
        Doctor.waitFor(() -> Doctor.shows(details, "刘婷"));
        assertTrue(Doctor.shows(details, "若您未在 2024-05-21 前（24小时内）处理该咨询"));
    }

    private static MDocConsultDetailsActivity departmentConsult() {
        Doctor.signIn();
        MDocConsultDetailsActivity details = open("4003");
        Doctor.waitFor(() -> Doctor.shows(details, "活动后胸闷"));
        return details;
    }

    private static MDocConsultDetailsActivity open(String consultId) {
        return Robolectric.buildActivity(MDocConsultDetailsActivity.class, new Intent().putExtra("arg0", consultId)).setup().get();
    }

    /** Switched by a new intent to another consult, which has no video, the details drop the first one's video. */
    @Test
    public void aNewIntentDropsTheLastConsultsVideo() {
        Doctor.signIn();
        ActivityController<MDocConsultDetailsActivity> details = Robolectric.buildActivity(MDocConsultDetailsActivity.class, new Intent().putExtra("arg0", "4002")).setup();
        Doctor.waitFor(() -> Doctor.shows(details.get(), "刘婷"));
        details.get().videoUrl = "http://files/4002.mp4";
        details.newIntent(new Intent().putExtra("consultId", "4011"));
        Doctor.waitFor(() -> Doctor.shows(details.get(), "陈晓"));
        assertNull(details.get().videoUrl);
    }
}
