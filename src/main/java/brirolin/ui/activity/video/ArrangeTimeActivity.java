/*
 * Lets the user pick a consultation date and time and submits it with ArrangeTimeRequest. The
 * initial text is taken from extra arg1, or is five minutes from now. The DateTimePicker callback
 * runs date first, then time, and updates the field. Confirming (option) refuses a date with no
 * time. For type "2" it first creates a group through the IM group manager with the patient as the
 * only member. A result of 500 posts two EventBus events so open consult screens reload, then
 * closes this screen.
 */
package brirolin.ui.activity.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.library.baseui.util.date.DateFormatUtil;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import brirolin.R;
import brirolin.net.api.ArrangeTimeRequest;
import brirolin.net.res.consult1.ConsultInfo;
import brirolin.ui.activity.MDocPhoneConsultDetailsActivity;
import brirolin.ui.activity.MDocVideoConsultDetailsActivity;
import brirolin.ui.activity.far.MDocConsultFarPagerActivity;
import brirolin.ui.activity.far.MDocFarConsultDetailsActivity;
import brirolin.ui.activity.nurse.phone.MNurseConsultPhonePagerActivity;
import brirolin.ui.activity.nurse.phone.MNursePhoneConsultDetailsActivity;
import brirolin.ui.activity.nurse.video.MNurseConsultVideoPagerActivity;
import brirolin.ui.activity.nurse.video.MNurseVideoConsultDetailsActivity;
import brirolin.ui.activity.phone.MDocConsultPhonePagerActivity;
import brirolin.ui.event.ArrangeTimeEvent;

import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.dialog.DateTimePicker;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * 安排时间
 */
public class ArrangeTimeActivity extends BaseActivity {
    /**
     * Created on the first doRequest and reused for later submissions from this screen.
     */
    private ArrangeTimeRequest request;
    private DateTimePicker picker;

    private TextView dateView;
    /**
     * Holds the full initial text (date and time) until a date is picked, then a date-only string
     * such as "2-digit-padded yyyy-MM-dd".
     */
    private String selectedDate;
    /**
     * Starts as "" rather than null, so the initial text can be confirmed without opening the
     * picker; onDateSelected sets it to null.
     */
    private String selectedTime = "";
    private String consultType;

    /********************************* 初始化相关 ****************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange_time);
        initViews();
        setBarBack();
        setBarColor();
        setBarTvText(1, "安排时间");
        setBarTvText(2, -15033463, "确定");
        // "1" adds the phone process to the request, "2" adds the telemedicine process and creates
        // an IM group first, and any other value sends only the video process.
        consultType = getIntent().getStringExtra("arg2");

    }

    private void initViews() {
        dateView = findViewById(R.id.tvDate);
        String date;
        // An extra that is empty or the literal text "null" counts as no time given.
        if (TextUtils.isEmpty(getStringExtra("arg1")) || "null".equals(getStringExtra("arg1"))) {
            // 默认为当前时间后5分钟
            date = DateFormatUtil.format(new Date(new Date().getTime() + 5 * 60 * 1000), DateFormatUtil.FORMAT_YMD_HM);
        } else {
            String consultTime = getStringExtra("arg1");
            // Parsed with the Date(String) constructor, so arg1 must be in a form Date.parse
            // accepts.
            Date nextDate = new Date(consultTime);
            date = DateFormatUtil.format(nextDate, DateFormatUtil.FORMAT_YMD_HM);
        }
        dateView.setText(date);
        // Date-only strings exist only after onDateSelected, and the time dialog is only reached
        // after a date is chosen, so times are never appended to this full initial text.
        selectedDate = dateView.getText().toString();
        dateView.setOnClickListener(this);

        // Both date and time pickers are prepared here, and the dialogs open later through
        // showDatePickerDialog and showTimePickerDialog.
        picker = new DateTimePicker();
        picker.showDatePicker(this);
        picker.showTimePicker(this);
        picker.setCallback(new PickerListener());
    }


    class PickerListener implements DateTimePicker.PickerCallback {
        @SuppressLint("WrongConstant")
        @Override
        public void onDateSelected(int year, int month, int day, String week) {
            // Zero-pads single digits, so month 3 and day 7 give "-03-07".
            String rightMonth = month < 10 ? "0" : "";
            String rightDay = day < 10 ? "0" : "";
            selectedDate = year + "-" + rightMonth + month + "-" + rightDay + day;
            dateView.setText(selectedDate);

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            //分钟选择时间
            selectedTime = null;
            // A new date clears the time, so option blocks confirmation until a time is picked;
            // the time dialog then opens straight away.
            picker.showTimePickerDialog();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTimeSelected(int hour, int minute, String name) {
            String hourStr = hour + "";
            String minuteStr = minute + "";
            // Pads to two digits: hour 9 and minute 5 give "09:05", and the field then reads
            // selectedDate + " 09:05".
            String rightHour = hour <= 9 ? "0" + hourStr : hourStr;
            String rightMinute = minute <= 9 ? "0" + minuteStr : minuteStr;
            selectedTime = rightHour + ":" + rightMinute;
            dateView.setText(selectedDate + " " + selectedTime);
        }
    }

    /********************************* 事件 ****************************************/
    @Override
    protected void onClick(int id) {
        super.onClick(id);
        if (id == R.id.tvDate) {
            picker.showDatePickerDialog();
        }
    }

    /********************************* 网络 ****************************************/
    @Override
    protected void doRequest() {
        super.doRequest();
        if (request == null) {
            request = new ArrangeTimeRequest(this);
        }


        // arg0 identifies the consultation. The field text "yyyy-MM-dd HH:mm" gets ":00" appended,
        // giving seconds. The video process is always set, and types 1 and 2 add a further call.
        request.setVideoProcess(getStringExtra("arg0"), dateView.getText().toString() + ":00");
        if (TextUtils.equals("1", consultType)) {
            request.setPhoneProcess();
        } else if (TextUtils.equals("2", consultType)) {
            request.setTelemedicineProcess();
        }
        request.doRequest();
    }

    @Override
    public void OnBack(int what, Object data, String error, String tag) {
        // The loading dialog shown by option is closed for every result, before the result is
        // handled.
        dialogDismiss();
        switch (what) {
            case 500:
                ConsultInfo consultInfo = (ConsultInfo) data;
                sendConsultEvent(consultInfo);
                finish();
                break;
            case 501:
                ToastUtil2.show(error);
                break;
        }
        super.OnBack(what, data, error, tag);
    }

    //发消息设置时间
    private void sendConsultEvent(ConsultInfo consultInfo) {
        ArrangeTimeEvent event = new ArrangeTimeEvent();
        event.consultInfo = consultInfo;
        event.type = 1;
        event.setClsName(MDocVideoConsultDetailsActivity.class, MDocConsultVideoPagerActivity.class,
                MDocPhoneConsultDetailsActivity.class, MDocConsultPhonePagerActivity.class,
                MNurseVideoConsultDetailsActivity.class, MNurseConsultVideoPagerActivity.class,
                MNursePhoneConsultDetailsActivity.class, MNurseConsultPhonePagerActivity.class,
                MDocConsultFarPagerActivity.class, MDocFarConsultDetailsActivity.class);
        EventBus.getDefault().post(event);

        ActivityEvent activityEvent = new ActivityEvent(); //发送更改时间event
        activityEvent.code = 12345;
        EventBus.getDefault().post(activityEvent);
    }

    @Override
    protected void option() {
        super.option();
        // Only null blocks confirmation, which happens after a date has been picked but no time.
        if (selectedTime == null) {
            ToastUtil2.show("请选择具体时间");
            picker.showTimePickerDialog();
            return;
        }

        if (TextUtils.equals("1", consultType)) {
            doRequest();
            dialogShow();
        } else if (TextUtils.equals("2", consultType)) {

            // The group needs the consultation passed in as "bean"; without it nothing is
            // submitted.
            final ConsultInfo consultInfo = (ConsultInfo) getIntent().getSerializableExtra("bean");
            if (consultInfo == null) {
                return;
            }
            LogUtil.log("consultInfo 试试 " + new Gson().toJson(consultInfo));
            // The group ID is the consultation id and the name is the consulter. The patient
            // (patId) is added with role 300.
            V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
            v2TIMGroupInfo.setGroupID(consultInfo.id);
            v2TIMGroupInfo.setGroupName(consultInfo.consulterName);
            v2TIMGroupInfo.setGroupType("Meeting");
            LogUtil.log("consultInfo id ", consultInfo.id);
            List<V2TIMCreateGroupMemberInfo> memberList = new ArrayList<>();
            V2TIMCreateGroupMemberInfo v2TIMCreateGroupMemberInfo = new V2TIMCreateGroupMemberInfo();
            v2TIMCreateGroupMemberInfo.setRole(300);
            v2TIMCreateGroupMemberInfo.setUserID(consultInfo.patId);
            memberList.add(v2TIMCreateGroupMemberInfo);
            V2TIMManager.getGroupManager().createGroup(v2TIMGroupInfo, memberList, new V2TIMValueCallback() {
                @Override
                public void onError(int code, String desc) {
                    // Code 10025 still submits the time, as on success. Code 6014 asks the user to
                    // log in to IM again. Any other code shows the code and description and does
                    // not submit.
                    if (code == 10025) {
                        doRequest();
                        dialogShow();
                    } else if (code == 6014) {
                        ToastUtil2.show("腾讯IM断开连接，请重新登录！");
                    } else {
                        LogUtil.log("onError = 群创建失败 " + code + ":" + desc);
                        ToastUtil2.show("onError = 群创建失败 " + code + ":" + desc);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    // The value returned by a successful create is cast to a String group id.
                    onGroupCreated((String) data);
                }

                public void onGroupCreated(String grpId) {
                    LogUtil.log("onSuccess = 群创建成功 ");
                    doRequest();
                    dialogShow();
                }
            });

        } else {
            // Any other type submits directly, without an IM group.
            doRequest();
            dialogShow();
        }
    }
}
