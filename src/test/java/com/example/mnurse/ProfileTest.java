/*
 * Robolectric tests drive the nurse's profile screens with a session opened by SignedInNurse.start
 * before each test and closed after it. Each test builds screens, acts on them through clicks,
 * typed text and results handed back as if from a picker, and checks toasts, the text gathered by
 * SignedInNurse.texts, or counts of ticked boxes. Replies arrive asynchronously, so every check
 * that depends on one first goes through SignedInNurse.waitFor with a condition on the screen.
 * details() is the shared path from the main screen into the private-info screen, which the
 * speciality, name and licence tests start from. week and ticked build the expected schedule
 * header and count the checked boxes for the schedule tests.
 */
package com.example.mnurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.mnurse.ui.activity.ArrangeSelfActivity;
import com.example.mnurse.ui.activity.EditNameActivity;
import com.example.mnurse.ui.activity.EditProfessionActivity;
import com.example.mnurse.ui.activity.EditSkillsActivity;
import com.example.mnurse.ui.activity.NurseMainActivity;
import com.example.mnurse.ui.activity.NursePrivateInfoActivity;
import com.example.mnurse.ui.activity.NurseVarifyCertificationActivity;
import com.example.mnurse.ui.activity.NurseProfessionInfoActivity;
import com.example.mnurse.ui.activity.ShareAppActivity;
import com.example.mnurse.ui.activity.SkillRecordsActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import modulebase.db.entity.ImageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Profile: from the mine tab to the nurse's details (what she is good at, her name, her licence),
 * her schedule and the app she shares.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Runs before every test, so each test starts with the same signed-in nurse.
     */
    @Before
    public void signIn() {
        SignedInNurse.start();
    }

    /**
     * Closes what signIn opened, so the next test does not inherit this one's session.
     */
    @After
    public void stop() {
        SignedInNurse.stop();
    }

    @Test
    public void mineOpensTheDetailsWhereTheSpecialityIsSaved() {
        NursePrivateInfoActivity details = details();
        // The speciality row opens the shared name editor, so the next screen is looked up as
        // EditNameActivity.
        details.findViewById(R.id.rl_good).performClick();
        EditNameActivity edit = SignedInNurse.next(EditNameActivity.class);
        EditText content = edit.findViewById(R.id.et_content);
        // An empty entry comes first: it must be refused with the toast before any save is sent.
        content.setText("");
        SignedInNurse.tap(edit, "确定");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // The second tap saves; the details screen that is still open is then expected to show the
        // new value.
        content.setText("PICC维护");
        SignedInNurse.tap(edit, "确定");
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("PICC维护"));
        // The assertion expects the row's label and value joined by a single space in the gathered
        // text.
        assertTrue(SignedInNurse.texts(details), SignedInNurse.texts(details).contains("擅长 PICC维护"));
    }

    /**
     * Opens the main screen, switches with rv_third to the tab that shows the nurse number, then
     * opens her private-info screen and waits for her skills to show, so every caller gets a
     * screen already filled in.
     */
    private static NursePrivateInfoActivity details() {
        NurseMainActivity main = Robolectric.buildActivity(NurseMainActivity.class).setup().get();
        main.findViewById(R.id.rv_third).performClick();
        // Waiting for the nurse number makes sure the profile header has loaded before
        // user_info_rl is clicked.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(main).contains("N2001"));
        main.findViewById(R.id.user_info_rl).performClick();
        NursePrivateInfoActivity details = SignedInNurse.next(NursePrivateInfoActivity.class);
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("伤口护理、静脉输液"));
        // The rows show the signed-in profile at once; the profile its opening asked for lands before an edit.
        server.Replies.settle();
        return details;
    }

    @Test
    public void theNameRowEditsTheName() {
        NursePrivateInfoActivity details = details();
        // The row is found by its visible label rather than by an id.
        SignedInNurse.tap(details, "姓名");
        EditNameActivity edit = SignedInNurse.next(EditNameActivity.class);
        ((EditText) edit.findViewById(R.id.et_content)).setText("李芳芳");
        SignedInNurse.tap(edit, "确定");
        SignedInNurse.waitFor(() -> SignedInNurse.texts(details).contains("姓名 李芳芳"));
        assertTrue(SignedInNurse.texts(details), SignedInNurse.texts(details).contains("姓名 李芳芳"));
    }

    /** A licence photo picked from the album uploads; once submitted, 执业信息 shows the kept licence and its years of practice. */
    @Test
    public void aLicencePhotoUploadsAndIsKept() throws Exception {
        // The permissions are granted up front so that choosing the album source goes straight to
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NursePrivateInfoActivity details = details();
        details.findViewById(R.id.rv_profession).performClick();
        EditProfessionActivity edit = SignedInNurse.next(EditProfessionActivity.class);
        edit.findViewById(R.id.rl_first).performClick();
        // The source chooser is a PopupWindow, so it is reached through the application shadow and
        // not through the activity's views.
        PopupWindow source = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        source.getContentView().findViewById(R.id.photo_tv).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        // A real temporary file backs the picked image, so the upload has bytes to read at
        // item.path.
        File photo = File.createTempFile("licence", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // Hands the one-item list back under the extra "result" with result code 202, as if the
        // picker had returned it to the editor.
        shadowOf(edit).receiveResult(picker.intent, 202, new Intent().putExtra("result", picked));
        // The upload's waiting dialog closes once the server has the photo.
        SignedInNurse.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((android.widget.TextView) edit.findViewById(R.id.user_work_year_tv)).setText("2034-07-01");
        ((android.widget.TextView) edit.findViewById(R.id.user_first_tv)).setText("2015-06-01");
        // Both dates are set directly on their TextViews before submitting, which skips the date
        // pickers.
        SignedInNurse.tap(edit, "提交审核");
        SignedInNurse.waitFor(edit::isFinishing);
        // A one-slot array holds the started intent because the lambda below can only capture
        // effectively final locals.
        Intent[] next = new Intent[1];
        // The click is repeated until it starts the profession-info screen, since the row may
        // start nothing or another screen until the submitted licence has come back.
        SignedInNurse.waitFor(() -> {
            details.findViewById(R.id.rv_profession).performClick();
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null && NurseProfessionInfoActivity.class.getName().equals(next[0].getComponent().getClassName());
        });
        // The licence's new dates show, and the years of practice counted from the first registration.
        NurseProfessionInfoActivity info = Robolectric.buildActivity(NurseProfessionInfoActivity.class, next[0]).setup().get();
        assertTrue(SignedInNurse.texts(info), edit.isFinishing() && SignedInNurse.texts(info).contains("2034-07-01"));
        // The expected value counts only completed years: a first registration nine years and
        // eleven months ago gives 9. It is computed at run time, so the check holds whenever the
        // test runs.
        String years = String.valueOf(java.time.Period.between(java.time.LocalDate.of(2015, 6, 1), java.time.LocalDate.now()).getYears());
        assertEquals(years, ((android.widget.TextView) info.findViewById(R.id.user_year_tv)).getText().toString());
    }

    /** The schedule starts this week on 今日, steps to the next week, saves its ticked slots, and shows them ticked when reopened. */
    @Test
    public void theScheduleSavesAndShowsTickedNextWeekIncluded() {
        java.time.LocalDate today = java.time.LocalDate.now();
        // The headers are derived from today, so the assertions follow the calendar instead of
        // fixed dates.
        String thisWeek = week(today), nextWeek = week(today.plusDays(7));
        ArrangeSelfActivity arrange = Robolectric.buildActivity(ArrangeSelfActivity.class).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(arrange).contains(thisWeek));
        // Today's cell is expected to read 今日, a newline, then the month and day.
        assertTrue(SignedInNurse.texts(arrange), SignedInNurse.texts(arrange).contains("今日\n" + today.format(java.time.format.DateTimeFormatter.ofPattern("MM-dd"))));
        // The save is made on next week's page: step right first, then select all and confirm.
        arrange.findViewById(R.id.im_to_right).performClick();
        arrange.findViewById(R.id.rb_all).performClick();
        arrange.findViewById(R.id.tv_confirm).performClick();
        SignedInNurse.waitFor(() -> "排班信息保存成功".equals(ShadowToast.getTextOfLatestToast()));

        ArrangeSelfActivity again = Robolectric.buildActivity(ArrangeSelfActivity.class).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(again).contains(thisWeek));
        // On reopening, this week shows no ticked boxes, because the saved selection belongs to
        // next week only.
        assertEquals(0, ticked(again.findViewById(R.id.rc_time)));
        again.findViewById(R.id.im_to_right).performClick();
        // Idling the main looper runs the UI updates posted by the step before the text and boxes
        // are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(SignedInNurse.texts(again), SignedInNurse.texts(again).contains(nextWeek));
        // After stepping to next week, the two boxes saved earlier show as ticked again.
        assertEquals(2, ticked(again.findViewById(R.id.rc_time)));
    }

    /** 全选 on this week's day, then on the next week's: the next week's day is ticked too. */
    @Test
    public void selectAllTicksTheDayOfEachWeek() {
        // 全选 is pressed once on each week's page. The count is then taken on next week's page,
        // where its own day is expected ticked alongside the one carried over.
        ArrangeSelfActivity arrange = Robolectric.buildActivity(ArrangeSelfActivity.class).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(arrange).contains(week(java.time.LocalDate.now())));
        arrange.findViewById(R.id.rb_all).performClick();
        arrange.findViewById(R.id.im_to_right).performClick();
        arrange.findViewById(R.id.rb_all).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, ticked(arrange.findViewById(R.id.rc_time)));
    }

    /** 电子签名认证: a phone no one holds is asked for name and ID, and hers are refused with it. */
    @Test
    public void signingAuthAsksWhoHoldsAnUnknownPhone() {
        NurseVarifyCertificationActivity auth = Robolectric.buildActivity(NurseVarifyCertificationActivity.class).setup().get();
        ((EditText) auth.findViewById(R.id.et_phone)).setText("13712345678");
        auth.findViewById(R.id.tv_confirm_phone).performClick();
        SignedInNurse.waitFor(() -> "请实名验证".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) auth.findViewById(R.id.et_name)).setText("李芳");
        ((EditText) auth.findViewById(R.id.et_id_number)).setText("110101199001010022");
        auth.findViewById(R.id.tv_confirm_id).performClick();
        SignedInNurse.waitFor(() -> "姓名、身份证号与手机号不符".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("姓名、身份证号与手机号不符", ShadowToast.getTextOfLatestToast());
        // After the refusal, server.StubServer.sms holds nothing for the phone.
        assertEquals(null, server.StubServer.sms("13712345678"));
    }

    /**
     * Builds the header for the seven days that start at first: the start date with its year, a
     * dash, then the month and day six days later.
     */
    private static String week(java.time.LocalDate first) {
        return first.format(java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月dd日-")) + first.plusDays(6).format(java.time.format.DateTimeFormatter.ofPattern("MM月dd日"));
    }

    /**
     * Counts the checked CheckBoxes in view and everything below it, depth first. Example: a group
     * with one checked box and a nested group holding another checked box gives 2. A view that is
     * not a ViewGroup skips the loop, because its condition tests that first.
     */
    private static int ticked(android.view.View view) {
        int count = view instanceof CheckBox && ((CheckBox) view).isChecked() ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            count += ticked(((android.view.ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /** The chosen skills are sent for review (the save's answer is read as a list). */
    @Test
    public void skillsAreSentForReview() {
        EditSkillsActivity skills = Robolectric.buildActivity(EditSkillsActivity.class).setup().get();
        SignedInNurse.waitFor(() -> SignedInNurse.texts(skills).contains("鼻饲"));
        // tv_skill sends the selection; the screen is expected to finish only when the send
        // succeeds, and the latest toast becomes the failure message otherwise.
        skills.findViewById(R.id.tv_skill).performClick();
        SignedInNurse.waitFor(skills::isFinishing);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), skills.isFinishing());
        // Each chosen skill is one application, by its name.
        SkillRecordsActivity records = Robolectric.buildActivity(SkillRecordsActivity.class).setup().get();
        // The records list is expected to show each chosen skill as its own row with its review
        // state.
        SignedInNurse.waitFor(() -> SignedInNurse.texts(records).contains("伤口换药"));
        assertTrue(SignedInNurse.texts(records), SignedInNurse.texts(records).contains("PICC维护 审核中"));
    }

    /** A server answering the skill list with an error status: the skills screen says so and stays. */
    @Test
    public void aServerErrorOnTheSkillListIsShown() throws Exception {
        // Opens a server that answers with an error status, and keeps it until the finally block.
        HttpServer failing = SignedInNurse.failingServer();
        try {
            EditSkillsActivity skills = Robolectric.buildActivity(EditSkillsActivity.class).setup().get();
            SignedInNurse.waitFor(() -> "请求失败了".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("请求失败了", ShadowToast.getTextOfLatestToast());
            // The error leaves the skills screen open rather than finishing it.
            assertFalse(skills.isFinishing());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges, and it runs even
            // when an assertion fails.
            failing.stop(0);
        }
    }

    @Test
    public void shareShowsTheDownloadPage() {
        // The screen is opened with arg0 set to "111"; the check is only that the web view ends up
        // loading the download page.
        ShareAppActivity share = Robolectric.buildActivity(ShareAppActivity.class, new Intent().putExtra("arg0", "111")).setup().get();
        android.webkit.WebView web = share.findViewById(R.id.web_view);
        SignedInNurse.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/files/download.html"));
    }
}
