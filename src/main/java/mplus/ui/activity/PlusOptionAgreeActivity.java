/*
 * Lets the user accept an add-on request by picking a date and half-day and adding an optional
 * remark of up to 200 characters. onCreate reads the appointment bean, sets up the remark editor,
 * time popup and agree request, then asks for the available dates. Their response fills the popup
 * with one morning and one afternoon entry per date. Picking an entry stores it in selectedTime
 * and updates the submit button's selected state. Submitting splits that entry into a date and
 * AM/PM and sends the agree request. On success it posts an AppointmentItem with position 1 to the
 * manager and detail screens, opens the manager list and finishes.
 */
package mplus.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.library.baseui.util.date.DateFormatUtil;
import com.library.baseui.util.date.DateWeekUtil;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.view.edit.MaxEditextLayout;

import mplus.R;
import mplus.net.api.AgreeTimeRequest;
import mplus.net.api.AppointmentAgreeRequest;
import mplus.net.res.plus.AgreeTime;
import mplus.net.res.plus.AppointmentOutpatientDTO;
import mplus.ui.model.AppointmentItem;
import mplus.ui.timepick.TimePopup;

import org.greenrobot.eventbus.EventBus;

public class PlusOptionAgreeActivity extends BaseActivity implements MaxEditextLayout.TextChangeListener {
    TextView planTimeTv;
    MaxEditextLayout remarkEdit;
    TextView submitBtn;
    private TimePopup timePicker;
    private AgreeTimeRequest timeRequest;
    private AppointmentAgreeRequest agreeRequest;
    private AppointmentOutpatientDTO appointment;
    /**
     * Holds a whole popup entry: the date, weekday and half-day separated by spaces. It is null
     * until a pick, and submission is blocked while it is empty.
     */
    public String selectedTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plus_agree);
        setBarBack();
        setBarColor();
        setBarTvText(1, "同意加号");
        planTimeTv = findViewById(R.id.plan_time_tv);
        remarkEdit = findViewById(R.id.plus_et);
        submitBtn = findViewById(R.id.bottom_blue_bt);
        findViewById(R.id.plan_time_rt).setOnClickListener(this);
        findViewById(R.id.bottom_blue_bt).setOnClickListener(this);
        appointment = (AppointmentOutpatientDTO) getObjectExtra("bean");


        remarkEdit.setTextSize(14.0F);
        remarkEdit.setMaxLength(200);
        remarkEdit.setListener(this);
        remarkEdit.setHintText("例如怎么加号、去哪里加号（可不填）");
        timePicker = new TimePopup(this);
        timePicker.setListener(new DateSelectListener());
        agreeRequest = new AppointmentAgreeRequest(this);
        // No time is chosen yet, so the submit button starts unselected.
        updateSubmitState();
        doRequest();
    }

    @Override
    protected void doRequest() {
        // Created lazily, so repeated doRequest calls reuse one request object.
        if (null == timeRequest)
            timeRequest = new AgreeTimeRequest(this);
        timeRequest.doRequest();
    }

    @Override
    protected void onClick(int vId) {
        if (vId == R.id.plan_time_rt) {
            setInputMethod(false, remarkEdit);
            // The popup adapter stays empty until the date-list response fills it, so a tap before
            // then only shows a waiting toast.
            if (timePicker.getAdapter().getCount() <= 0) {
                ToastUtil2.show("等待系统加载时间");
                return;
            }
            timePicker.showLocation(Gravity.BOTTOM);
        } else if (vId == R.id.bottom_blue_bt) {

            if (TextUtils.isEmpty(selectedTime)) {
                ToastUtil2.show("请选择时间");
                return;
            }
            // An entry built as date, two spaces, weekday, two spaces, 上午 splits on whitespace
            // runs into three tokens. The first token is the date and the last is the half-day,
            // even when the weekday is blank.
            String[] times = selectedTime.split("\\s+");
            String time = times[0];//目前是日期字符串
            String weekTag = times[times.length - 1];
            // Only 上午 maps to AM; every other final token, including 下午, becomes PM.
            if (weekTag.equals("上午")) {
                weekTag = "AM";
            } else weekTag = "PM";
            agreeRequest.setAgreeParams(weekTag, time, appointment.id, remarkEdit.getText());
            dialogShow();
            agreeRequest.doRequest();
        }
    }

    @Override
    public void OnBack(int type, Object data, String message, String error) {
        switch (type) {
            // 48742 is handled as the list of available dates. Each date adds two entries, morning
            // first and then afternoon, so three dates give six popup rows.
            case 48742:
                List<String> selectedTimes = new ArrayList<>();
                for (AgreeTime time : (List<AgreeTime>) data) {
                    String dateString = DateFormatUtil.formatDate(time.date, DateFormatUtil.DATE_PATTERN);
                    selectedTimes.add(dateString + "  " + weekdayOf(dateString) + "  上午");
                    selectedTimes.add(dateString + "  " + weekdayOf(dateString) + "  下午");
                }
                timePicker.getAdapter().setData(selectedTimes);
                break;
            case 85312:
                // The success event is addressed to both the manager and the detail screen,
                // carries the updated appointment with position 1, and uses the appointment id as
                // status.
                AppointmentItem item = new AppointmentItem();
                item.setClsName(PlusManagerActivity.class, PlusDetailActivity.class);
                item.position = 1;
                item.appointment = (AppointmentOutpatientDTO) data;
                item.status = appointment.id;
                EventBus.getDefault().post(item);
                //定位到已同意
                String[] args = {"1"};
                ActivityNavigator.startWithArgs(PlusManagerActivity.class, args);
                finish();
                // Overwriting message and clearing error means super.OnBack receives the success
                // text and an empty error.
                message = "同意加号成功";
                error = "";
                break;
        }
        // Runs for every response type, including the date list, so a dialog opened on submit is
        // always closed.
        dialogDismiss();
        super.OnBack(type, data, message, error);
    }

    private void updateSubmitState() {
        int length = remarkEdit.getText().trim().length();
        // The button is shown selected only when a time is chosen and the trimmed remark is at
        // most 200 characters.
        if (TextUtils.isEmpty(selectedTime) || length < 0 || length > 200) {
            submitBtn.setSelected(false);
            return;
        }
        submitBtn.setSelected(true);
    }

    @Override
    public void onContentChanged(String content) {
        updateSubmitState();
    }

    class DateSelectListener implements TimePopup.OnTimeSelectListener {
        @Override
        public void onTimeSelect(String selectDate) {
            selectedTime = selectDate;
            planTimeTv.setText(selectedTime);
            updateSubmitState();
        }
    }

    /**
     * Parses the formatted date back into a Date to get its weekday label. If parsing returns
     * null, it returns an empty string and the entry just has a blank weekday slot.
     */
    private String weekdayOf(String dateText) {
        String day = "";
        Date date = DateFormatUtil.parseDate(dateText, null);
        if (date != null) {
            day = "周" + DateWeekUtil.getWeekText(date);
        }
        return day;
    }
}
