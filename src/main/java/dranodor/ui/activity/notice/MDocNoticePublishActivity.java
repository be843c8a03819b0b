/*
 * Lets a doctor write and publish a notice in one of two modes, chosen by the "arg0" extra: "1" is
 * a stop-service notice with start and end dates and a push-to-all switch, and "2" is a common
 * notice whose current text is first loaded from the server. Date clicks set pickTarget before
 * opening one shared picker, so DateSetListener knows which field to fill. option() validates the
 * form and sends the publish task. Results arrive in OnBack: code 709 fills the loaded text, and
 * 609 posts a NoticeItem event and closes the screen.
 */
package dranodor.ui.activity.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.library.baseui.util.date.DateFormatUtil;

import java.util.Date;

import modulebase.ui.activity.BaseActivity;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.view.edit.MaxEditextLayout;

import dranodor.R;
import dranodor.net.api.notice.DocNoticeIssueTask;
import dranodor.net.api.notice.DocNoticeTask;
import dranodor.net.res.doc.DocNoticeDetails;
import dranodor.net.res.doc.DocNoticeRes;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.event.NoticeItem;
import modulebase.ui.dialog.DateTimePicker;

import org.greenrobot.eventbus.EventBus;

public class MDocNoticePublishActivity extends BaseActivity {

    private MaxEditextLayout contentLayout;
    private TextView startTimeView;
    private TextView finishTimeView;
    private LinearLayout timeSelectLayout;
    private SwitchButton pushAllSwitch;
    private TextView noticeView;
    private LinearLayout pushLayout;

    /**
     * 1--停诊 2--普通
     */
    private String noticeType;

    private DocNoticeIssueTask publishRequest;
    private DocNoticeTask noticeDetailRequest;
    private DateTimePicker datePicker;
    /**
     * 1--开始 2--结束
     */
    private int pickTarget;
    /**
     * These hold the picked dates as zero-padded year-month-day strings built by DateSetListener.
     * They stay null until a date is picked, which option() checks before sending a stop-service
     * notice.
     */
    private String startDate, endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_write_notice, true);
        setBarColor();
        setBarBack();

        noticeType = getStringExtra("arg0");
        setBarTvText(2, 0xff1a9b89, "发布");
        contentLayout = findViewById(R.id.max_editext_layout);
        timeSelectLayout = findViewById(R.id.time_select_ll);
        startTimeView = findViewById(R.id.start_time_tv);
        finishTimeView = findViewById(R.id.finish_time_tv);
        pushAllSwitch = findViewById(R.id.push_all__sb);
        noticeView = findViewById(R.id.notice_tv);
        pushLayout = findViewById(R.id.push_ll);

        startTimeView.setOnClickListener(this);
        finishTimeView.setOnClickListener(this);

        contentLayout.setMaxLength(200);
        contentLayout.setLineRange(6, 6);
        contentLayout.bindScrollParent();

        // A stop-service notice needs no server data, so the page is marked loaded at once.
        if ("1".equals(noticeType)) {
            setBarTvText(1, "停诊通知");
            contentLayout.setHintText("出差、停诊信息，告知患者");
            noticeView.setVisibility(View.VISIBLE);
            pushLayout.setVisibility(View.VISIBLE);

            loadingSucceed();
        }

        // A common notice hides the date and push controls and fetches the doctor's existing
        // common-notice text. OnBack code 709 puts that text into the editor.
        if ("2".equals(noticeType)) {
            setBarTvText(1, "普通公告");
            contentLayout.setHintText("填写您想要对患者说的话");
            timeSelectLayout.setVisibility(View.GONE);
            noticeView.setVisibility(View.GONE);
            pushLayout.setVisibility(View.GONE);

            noticeDetailRequest = new DocNoticeTask(this);
            noticeDetailRequest.setDocId(application.getUserDoc().id);
            doRequest();
        }

        // One publish task serves both modes; option() sets it up for the chosen mode right before
        // each send.
        publishRequest = new DocNoticeIssueTask(this);
    }

    @Override
    protected void doRequest() {
        // Only type "2" creates noticeDetailRequest, so a retry on any other type has nothing to
        // reload and just clears the failed state.
        if (noticeDetailRequest == null) {
            loadingSucceed();
            return;
        }
        noticeDetailRequest.doRequest();
    }

    @Override
    protected void option() {
        boolean pushAll = pushAllSwitch.isChecked();
        String content = contentLayout.getText().toString();

        // Empty content is rejected for both modes before any other check.
        if (TextUtils.isEmpty(content)) {
            ToastUtil2.showToast("请填写公告内容");
            return;
        }

        // A common notice needs only content. The date checks below apply to every type other than
        // "2".
        if ("2".equals(noticeType)) {
            publishRequest.publishDocNotice(content);
            dialogShow();
            publishRequest.doRequest();
            return;
        }

        if (TextUtils.isEmpty(startDate)) {
            ToastUtil2.showToast("请选择停诊开始日期");
            return;
        }
        if (TextUtils.isEmpty(endDate)) {
            ToastUtil2.showToast("请选择停诊结束日期");
            return;
        }

        // Both strings share the same padded format, so picking the same day for both gives start
        // equal to end, which is accepted; only a start after the end is rejected.
        long start = DateFormatUtil.parseDate(startDate, new Date()).getTime();
        long end = DateFormatUtil.parseDate(endDate, new Date()).getTime();
        if (start > end) {
            ToastUtil2.showToast("停诊开始时间应早于结束时间");
            return;
        }

        // The progress dialog opened here is closed in OnBack, whatever the result.
        dialogShow();
        publishRequest.publishRestNotice(content, startDate, endDate, pushAll);
        publishRequest.doRequest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The picker is built on the first click routed here, and its callback is registered only
        // that once.
        if (datePicker == null) {
            datePicker = new DateTimePicker();
            datePicker.showDatePicker(MDocNoticePublishActivity.this);
            datePicker.setCallback(new DateSetListener());
        }

        if (v.getId() == R.id.start_time_tv) {
            // pickTarget records which field the next onDateSelected call fills.
            pickTarget = 1;
            datePicker.showDatePickerDialog();
        }

        if (v.getId() == R.id.finish_time_tv) {
            pickTarget = 2;
            datePicker.showDatePickerDialog();
        }
    }

    class DateSetListener implements DateTimePicker.PickerCallback {

        @Override
        public void onDateSelected(int year, int month, int day, String tag) {
            // Month and day under 10 get a leading zero, so month 3 and day 7 become "-03-07"
            // after the year.
            String s = year + "-";
            if (month < 10) s += "0";
            s += month + "-";
            if (day < 10) s += "0";
            s += day;
            // Only targets 1 and 2 store a date; any other value drops the pick.
            if (pickTarget == 1) {
                startTimeView.setText(s);
                startDate = s;
            }
            if (pickTarget == 2) {
                finishTimeView.setText(s);
                endDate = s;
            }
        }

        @Override
        public void onTimeSelected(int hour, int minute, String tag) {

        }
    }

    @Override
    public void OnBack(int what, Object object, String message, String tag) {
        dialogDismiss();
        switch (what) {
            // 609 is publish success. The message is replaced with a success text, and the
            // returned details are posted as a type-2 NoticeItem for MDocCardActivity before the
            // screen closes.
            case 609:
                message = "发布成功";
                NoticeItem item = new NoticeItem();
                item.setClsName(MDocCardActivity.class);
                item.type = 2;
                DocNoticeDetails details = (DocNoticeDetails) object;
                item.detail = details;
                EventBus.getDefault().post(item);
                finish();
                break;
            // 709 carries the loaded common notice, whose text is placed into the editor.
            case 709:
                DocNoticeRes res = (DocNoticeRes) object;
                contentLayout.setText(res.getNoticeCommonContent());
                loadingSucceed();
                break;
            // Any other code marks the page failed, and doRequest then serves as the retry.
            default:
                loadingFailed();
                break;
        }
        // The base handler gets the message after any rewrite above.
        super.OnBack(what, object, message, tag);
    }
}
