/*
 * Shows a clinician's service settings and sends each change to the server: picture-text, phone
 * and video consultations with their prices, a reply-count limit, outpatient add-ons and a
 * do-not-disturb window. onCreate binds the views and dialogs and starts a load; the load result
 * fills settingDocServe, and refreshSettings copies that model onto the switches, prices and
 * layouts. A switch turned off records a pendingAction code and shows a confirm dialog that
 * onDialogBack acts on. A switch turned on asks for a price or a count, or sends a request at
 * once. Each reply in OnBack updates settingDocServe from its tag and redraws the screen.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.library.baseui.util.number.IntParser;

import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.dialog.HintDialog;

import dranodor.R;
import dranodor.net.res.setting.SettingDocServe;
import dranodor.net.setting.DocServeRequest;
import dranodor.net.setting.DocSettingRequest;
import modulebase.ui.dialog.DateTimePicker;
import dranodor.ui.dialog.InputDialog;
import dranodor.ui.dialog.LimitDialog;
import dranodor.ui.dialog.NumberDialog;

public class MNurseSettingActivity extends BaseActivity {
    /**
     * Sends each change. The string given to its doRequest comes back as the tag in OnBack.
     */
    private DocSettingRequest settingUpdater;
    private DocServeRequest settingRequest;
    /**
     * Stays null until the first successful load (OnBack type 300). Most handlers read it, so they
     * rely on that load having finished.
     */
    private  SettingDocServe settingDocServe;
    /**
     * Set only by the time picker. OnBack copies these into the model only when both are
     * non-empty.
     */
    private String disturbStartTime;
    private String disturbEndTime;
    private LimitDialog numberPickDialog;
    private DateTimePicker timeDialog;
    private InputDialog priceDialog;
    private HintDialog confirmDialog;
    private NumberDialog consultNumDialog;
    /**
     * Tells onDialogBack which close to perform: 1 picture-text, 2 reply limit, 3 add-on, 4
     * do-not-disturb, 5 video, 6 phone. It is set just before confirmDialog is shown.
     */
    private int pendingAction;

    SwitchButton picSwitch, videoPicSwitch, consultNumberSwitch,
            plusSwitch, disturbSwitch;
    TextView picPriceTv, videoPicPriceTv, picNumberTv, openTxtTv, videoOpenTxtTv, openVideoTv, disturbStartTv, disturbEndTv;
    RelativeLayout videoPicLayout,consultNumLayout;
    LinearLayout picOptionsLayout, disturbTimeLayout;

    private SwitchButton phonePicSwitch;
    private TextView phonePicPriceTv;
    private RelativeLayout phonePicLayout;
    private View disturbLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_setting, true);
        setBarBack();
        setBarColor();
        setBarTvText(1, "业务设置");
        picSwitch = (SwitchButton) findViewById(R.id.open_pic_sb);
        phonePicSwitch = findViewById(R.id.open_phone_pic_sb);
        videoPicSwitch = (SwitchButton) findViewById(R.id.open_video_pic_sb);
        picPriceTv = findViewById(R.id.open_pic_price_tv);
        phonePicPriceTv = findViewById(R.id.open_phone_pic_price_tv);
        videoPicPriceTv = findViewById(R.id.open_video_pic_price_tv);
        picNumberTv = findViewById(R.id.open_pic_number_tv);
        consultNumberSwitch = (SwitchButton) findViewById(R.id.open_consult_number_sb);
        videoPicLayout = findViewById(R.id.setting_video_open_pic_rl);
        picOptionsLayout = findViewById(R.id.setting_open_pic_ll);
        phonePicLayout = findViewById(R.id.setting_phone_open_pic_rl);
        consultNumLayout = findViewById(R.id.settint_consult_num_rl);
        openTxtTv = findViewById(R.id.show_open_txt_tv);
        videoOpenTxtTv = findViewById(R.id.show_video_open_txt_tv);
        plusSwitch = (SwitchButton) findViewById(R.id.open_plus_sb);
        openVideoTv = findViewById(R.id.show_open_video_tv);
        disturbLayout = findViewById(R.id.rl_disturb);
        // The do-not-disturb row is hidden. Its switch and time fields are still wired up below.
        disturbLayout.setVisibility(View.GONE);
        disturbSwitch = (SwitchButton) findViewById(R.id.open_disturb_sb);
        disturbTimeLayout = findViewById(R.id.open_disturb_time_ll);
        disturbStartTv = findViewById(R.id.disturb_time_start_tv);
        disturbEndTv = findViewById(R.id.disturb_time_end_tv);

        picPriceTv.setOnClickListener(this);
        videoPicPriceTv.setOnClickListener(this);
        phonePicPriceTv.setOnClickListener(this);
        picNumberTv.setOnClickListener(this);
        disturbStartTv.setOnClickListener(this);
        disturbEndTv.setOnClickListener(this);

        // One picker serves both time fields. onClick tells them apart with the tags "1" and "2".
        timeDialog = new DateTimePicker();
        timeDialog.showTimePicker(this);
        timeDialog.setCallback(new TimeSelectListenerImpl());
        numberPickDialog = new LimitDialog(this);
        numberPickDialog.setListener(new NumberPickListener());
        consultNumDialog = new NumberDialog(this);
        consultNumDialog.setListener(new ConsultNumListener());

        // All six switches share one listener class, which dispatches on the view id.
        picSwitch.setOnCheckedChangeListener(new CheckedChangeListener());
        phonePicSwitch.setOnCheckedChangeListener(new CheckedChangeListener());
        videoPicSwitch.setOnCheckedChangeListener(new CheckedChangeListener());
        consultNumberSwitch.setOnCheckedChangeListener(new CheckedChangeListener());
        plusSwitch.setOnCheckedChangeListener(new CheckedChangeListener());
        disturbSwitch.setOnCheckedChangeListener(new CheckedChangeListener());

        settingRequest = new DocServeRequest(this);
        settingUpdater = new DocSettingRequest(this);
        settingRequest.setDoctorId(application.getUserDoc().getId());
        settingRequest.loadServeList();

        confirmDialog = new HintDialog(this);
        confirmDialog.setListener(this);
        confirmDialog.setMsgGravity(Gravity.CENTER);
        // Starts the load. A success arrives as type 300 and a failure as 301 in OnBack.
        doRequest();
    }

    @Override
    protected void doRequest() {
        settingRequest.doRequest();
    }

    public void refreshSettings() {
        // The array is indexed by service. refreshSettings reads indices 0 to 4, so it needs at
        // least five entries. setCheckedNoEvent sets a switch without calling the checked
        // listener, so redrawing never starts a request or a confirm dialog.
        boolean[] d = settingDocServe.getOpenState();
       /*
        * 0 图文
        * 1电话
        *2 视频
        * 3 免打扰
        * 4 门诊加号
        * */
        picSwitch.setCheckedNoEvent(d[0]);
        videoPicSwitch.setCheckedNoEvent(d[2]);
        phonePicSwitch.setCheckedNoEvent(d[1]);
        refreshPicPrice();
        refreshVideoPrice();
        refreshPhonePrice();
        consultNumberSwitch.setCheckedNoEvent(settingDocServe.isOpenConsultNum());
        refreshConsultNum();
        plusSwitch.setCheckedNoEvent(d[4]);
        disturbSwitch.setCheckedNoEvent(d[3]);
        disturbStartTv.setText(settingDocServe.getStartTime());
        disturbEndTv.setText(settingDocServe.getEndTime());
        // Each option row is shown only while its service is on. A service that is off hides its
        // price row.
        picOptionsLayout.setVisibility(d[0] ? View.VISIBLE : View.GONE);
        videoPicLayout.setVisibility(d[2] ? View.VISIBLE : View.GONE);
        phonePicLayout.setVisibility(d[1] ? View.VISIBLE : View.GONE);
        // Once add-ons are enabled, the explanation text is cleared.
        openVideoTv.setText(d[4] ? "" : "开启后患者可以向您申请加号，需要您同意。");
        disturbTimeLayout.setVisibility(d[3] ? View.VISIBLE : View.GONE);
    }

    private void refreshPicPrice() {
        // Prices are stored in fen and shown in yuan. For example, 1500 / 100 gives "15.0元". A
        // value of -1 leaves the current text as it is.
        double price = settingDocServe.getPicPrice();
        if (price == -1) return;
        picPriceTv.setText(price / 100 + "元");
    }
    private void refreshPhonePrice() {
        double price = settingDocServe.getPhonePrice();
        if (price == -1) return;
        phonePicPriceTv.setText(price / 100 + "元");
    }

    private void refreshVideoPrice() {
        double price = settingDocServe.getVideoPicPrice();
        if (price == -1) return;
        videoPicPriceTv.setText(price / 100 + "元");
    }
    private void refreshConsultNum(){
        // A value of -1 means no limit is set, so the row is hidden. A value of 20 shows "20条".
        int number = settingDocServe.getConsultPatCanReplyNumber();
        if(number==-1){
            consultNumLayout.setVisibility(View.GONE);
            return;
        }

        picNumberTv.setText(number+"条");
        consultNumLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDialogBack(int type, int status, String... msgs) {
        // Any status other than 1 (the user backed out) redraws from the model. This flips the
        // switch the user just turned off back to its stored state.
        if (status != 1) {
            refreshSettings();
            return;
        }
        // Each case shows the progress dialog first. OnBack dismisses it for every result.
        switch (pendingAction) {
            case 1:
                dialogShow();
                settingUpdater.setConsultPic(null, false);
                settingUpdater.modifyServe();
                // The string passed to doRequest comes back as tag in OnBack. "false" here
                // makes the result handler mark the service closed.
                settingUpdater.doRequest(String.valueOf(false));
                break;
            case 2:
                dialogShow();
                // closePicAstrict sends no tag, so this call must not rely on tag in
                // OnBack.
                settingUpdater.closePicAstrict();
                settingUpdater.doRequest();
                break;
            case 3:
                dialogShow();
                settingUpdater.setOutpatientUsed(false);
                settingUpdater.doRequest(String.valueOf(false));
                break;
            case 4: {
                // The close request still sends the times currently shown in the two fields.
                String startTime = disturbStartTv.getText().toString();
                String endTime = disturbEndTv.getText().toString();
                dialogShow();
                settingUpdater.setSilentTime(false, startTime, endTime);
                settingUpdater.doRequest(String.valueOf(false));
                break;
            }
            case 5:
                dialogShow();
                settingUpdater.setConsultVideo(null, false);
                settingUpdater.modifyServe();
                settingUpdater.doRequest(String.valueOf(false));
                break;
            case 6:
                dialogShow();
                settingUpdater.setConsultPhone(null, false);
                settingUpdater.modifyServe();
                settingUpdater.doRequest(String.valueOf(false));
                break;
            default:
                refreshSettings();
                break;
        }
    }

    /**
     * Turning a consultation on does not send a request by itself. It opens the price dialog, and
     * the request goes out only when a price is confirmed. If the user cancels, refreshSettings
     * returns the switch to the model's state.
     */
    private void confirmClosePic(boolean isChecked) {
        if (!isChecked) {
            pendingAction = 1;
            confirmDialog.setTexts("关闭图文咨询？", "关闭后患者将无法向您发起新的图文咨询。（不影响已发生的业务）", "确定", "我再想想");
            confirmDialog.show();
        } else {
            // 提示价格设置
            showPricePicker(R.id.open_pic_price_tv);
        }
    }
    private void confirmCloseVideoPic(boolean isChecked) {
        if (!isChecked) {
            pendingAction = 5;
            confirmDialog.setTexts("关闭音/视频咨询？", "关闭后患者将无法向您发起新的音/视频咨询。（不影响已发生的业务）", "确定",
                    "我再想想");
            confirmDialog.show();
        } else {
            // 提示价格设置
            showPricePicker(R.id.open_video_pic_price_tv);
        }
    }

    private void confirmClosePhonePic(boolean isChecked) {
        if (!isChecked) {
            pendingAction = 6;
            confirmDialog.setTexts("关闭电话咨询？", "关闭后患者将无法向您发起新的咨询。（不影响已发生的业务）", "确定", "我再想想");
            confirmDialog.show();
        } else {
            // 提示价格设置
            showPricePicker(R.id.open_phone_pic_price_tv);
        }
    }

    /**
     * Turning the limit on opens the count picker. Turning it off needs confirmation as action 2.
     */
    private void onConsultNumToggled(boolean isChecked) {
        if(isChecked){
            numberPickDialog.show();
        }else{
            pendingAction = 2;
            confirmDialog.setTexts("关闭限制回复", "确定关闭患者的限制条数？", "确定", "我再想想");
            confirmDialog.show();
        }
    }

    private void onPlusToggled(boolean isChecked) {
        if (!isChecked) {
            pendingAction = 3;
            confirmDialog.setTexts("关闭加号", " 确定关闭患者加号？", "确定", "我再想想");
            confirmDialog.show();
        } else {
            // Enabling add-ons needs no confirmation and goes out at once, with tag "true".
            settingUpdater.setOutpatientUsed(isChecked);
            dialogShow();
            settingUpdater.doRequest(String.valueOf(isChecked));
        }
    }

    private void onDisturbToggled(boolean isChecked) {
        if (!isChecked) {
            pendingAction = 4;
            confirmDialog.setTexts("关闭免打扰", "确定关闭免打扰？", "确定", "我再想想");
            confirmDialog.show();
        } else {
            // Enabling do-not-disturb sends whatever start and end text the fields hold, which is
            // the last loaded or picked times.
            String startTime = disturbStartTv.getText().toString();
            String endTime = disturbEndTv.getText().toString();
            settingUpdater.setSilentTime(isChecked, startTime, endTime);
            dialogShow();
            settingUpdater.doRequest(String.valueOf(isChecked));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The tag chosen here comes back in onTimeSelected, so the picked time lands in the right
        // field.
        if (v.getId() == R.id.disturb_time_start_tv) {
            timeDialog.setTag("1");
            timeDialog.showTimePickerDialog();
        } else if (v.getId() == R.id.disturb_time_end_tv) {
            timeDialog.setTag("2");
            timeDialog.showTimePickerDialog();
        } else if (v.getId() == R.id.open_pic_price_tv || v.getId() == R.id.open_video_pic_price_tv||v.getId() == R.id.open_phone_pic_price_tv) {
            showPricePicker(v.getId());
        } else if (v.getId() == R.id.open_pic_number_tv) {
            // numberPickDialog is created in onCreate. This guard only matters if it were cleared.
            if(numberPickDialog==null)
                numberPickDialog = new LimitDialog(this);
            numberPickDialog.show();
        }
    }

    /**
     * Results are routed by request type. tag is the one given to doRequest, such as
     * "true" or "true-1500" (open flag, then price in fen).
     */
    @Override
    public void OnBack(int type, Object data, String error, String tag) {
        switch (type) {
            case 300:
                // The load result replaces the whole model and redraws every control.
                settingDocServe = (SettingDocServe) data;
                refreshSettings();
                loadingSucceed();
                break;
            case 301:
                loadingFailed();
                break;
            //  图文接口
            case 500:
                // The tag is "true" or "false", optionally followed by "-" and the price in fen.
                // For example, "true-1500" sets the price to "1500" and marks the service open. A
                // bare "false" leaves the price unchanged.
                String p[] = tag.split("-");
                boolean isPicOpen = "true".equals(p[0]);
                if (p.length > 1)
                    settingDocServe.picConsultServe.servePrice = p[1];
                //关闭图文
                if (!isPicOpen) {
                    settingUpdater.closePicAstrict();
                    settingUpdater.doRequest();
                }
                NewMsgManager.setFirstFlag(isPicOpen);

                settingDocServe.picConsultServe.isUsed = isPicOpen;
                refreshSettings();
                break;
            // Failure branches only redraw, which reverts any switch the user moved.
            case 501:
                refreshSettings();
                break;
            //加号接口
            case 502:
                boolean isPlusOpen = "true".equals(tag);
                NewMsgManager.setSecondFlag(isPlusOpen);
                settingDocServe.appointmentOutpatientConsultServe.isUsed = isPlusOpen;
                refreshSettings();
                break;
            //免打扰
            case 503:
                // The flag comes from the tag. The times are taken from the last picker choice
                // only when both fields have been picked.
                boolean isSilent = "true".equals(tag);
                settingDocServe.docPri.isSilentUsed = isSilent;
                if(!TextUtils.isEmpty(disturbEndTime)&&!TextUtils.isEmpty(disturbStartTime)){
                    settingDocServe.silentStarttime = disturbStartTime;
                    settingDocServe.silentEndtime = disturbEndTime;
                }
                refreshSettings();
                break;
            //音频接口
            case 504:
                String videoTagParts[] = tag.split("-");
                boolean isVideoUsed = "true".equals(videoTagParts[0]);
                if (videoTagParts.length > 1)
                    settingDocServe.videoConsultServe.servePrice = videoTagParts[1];
                NewMsgManager.setThirdFlag(isVideoUsed);
                settingDocServe.videoConsultServe.isUsed = isVideoUsed;
                refreshSettings();
                break;
            case 505:
                // The tag holds the new count as text. Text that cannot be read as an int becomes
                // 0.
                settingDocServe.setConsultPatCanReplyNumber(IntParser.toInt(tag,0));
                refreshSettings();
                break;
            case 506:
                // Setting -1 makes refreshConsultNum hide the limit row.
                settingDocServe.setConsultPatCanReplyNumber(-1);
                refreshSettings();
                break;
            case 507:
                String phoneTagParts[] =  tag.split("-");
                boolean isPhoneUsed = "true".equals(phoneTagParts[0]);
                if (phoneTagParts.length > 1)
                    settingDocServe.phoneConsultServe.servePrice = phoneTagParts[1];
                NewMsgManager.setFourthFlag(isPhoneUsed);
                settingDocServe.phoneConsultServe.isUsed = isPhoneUsed;
                refreshSettings();
                break;
            default:
                break;
        }
        // Every result, including unknown types, closes the progress dialog before the base class
        // handles the result. The base class gets an empty tag.
        dialogDismiss();
        // The base class gets an empty tag, not the request's tag.
        super.OnBack(type, data, error, "");
    }

    private void showPricePicker(int id) {
        // The dialog is built once and reused. Only its listener is replaced, so that the
        // confirmed price goes to the field that was clicked.
        if (priceDialog == null) {
            priceDialog = new InputDialog(this);
            priceDialog.setTitle("设置价格");
        }
        priceDialog.setListener(new PriceInputListener(id));
        // The starting value is in fen. Picture-text uses its stored price, or 1000 (shown as
        // "10.0") when it is 0. Video and phone use their stored price, or 3000 ("30.0") when it
        // is 0. Any other id starts at 0.
        double price = 3000;
        if (id == R.id.open_pic_price_tv) {
            price = settingDocServe.getPicPrice();
            if (price == 0) {
                price = 1000;
            }
        } else if (id == R.id.open_video_pic_price_tv) {
            double videoPrice = settingDocServe.getVideoPicPrice();
            if (videoPrice != 0) {
                price = videoPrice;
            }
        }else if(id == R.id.open_phone_pic_price_tv){
            double phonePrice = settingDocServe.getPhonePrice();
            if (phonePrice != 0) {
                price = phonePrice;
            }
        } else {
            price = 0;
        }
        // A negative price, such as the -1 an unset getter returns, shows a hint instead of a
        // value.
        if (price >= 0) {
            double d = price / 100;
            String string = String.valueOf(d);
            priceDialog.setContent(string);
        } else {
            priceDialog.setHint("请输入价格");
        }
        priceDialog.show();
    }

    /**
     * Receives the chosen time for either do-not-disturb field and saves it at once.
     */
    class TimeSelectListenerImpl implements DateTimePicker.PickerCallback {
        @Override
        public void onTimeSelected(int hour, int minute, String tag) {
            LogUtil.log("--------", "h:" + hour + " m:" + minute + " timeType:" + tag);
            String h = "" + hour;
            String m = "" + minute;
            // Each part is zero-padded to two digits. For example, hour 8 and minute 5 become
            // "08:05", and 14:30 stays "14:30".
            String start = (hour < 10 ? "0" + hour : h) + ":" + (minute < 10 ? "0" + minute : m);
            if (tag.equals("1"))
                disturbStartTv.setText(start);
            if (tag.equals("2"))
                disturbEndTv.setText(start);
            // Both fields are read back, so the request always carries the full start and end
            // pair, even though only one field changed.
            disturbStartTime = disturbStartTv.getText().toString();
            disturbEndTime = disturbEndTv.getText().toString();
            // Picking a time also turns do-not-disturb on, with tag "true".
            settingUpdater.setSilentTime(true, disturbStartTime, disturbEndTime);
            dialogShow();
            settingUpdater.doRequest(String.valueOf(true));
        }

        @Override
        public void onDateSelected(int year, int month, int dayOfMonth, String tag) {
        }
    }

    /**
     * Carries the id of the price field that opened the dialog. onConfirm uses it to pick which
     * consultation to update.
     */
    class PriceInputListener implements InputDialog.InputCallback {
        int targetId;

        PriceInputListener(int id) {
            targetId = id;
        }

        @Override
        public void onConfirm(String price) {
            // Text that cannot be parsed becomes 0.0 and is accepted as a price of zero. Negative
            // values keep the dialog open and show a toast.
            double d = IntParser.toDouble(price, 0.0);
            if (d < 0) {
                ToastUtil2.show("请输入正确的金额");
                return;
            }
            priceDialog.dismiss();
            // Yuan is converted to fen and rounded, e.g. 12.5 -> 1250. The tag "true-1250" is
            // parsed back in OnBack.
            int red = (int) Math.round(d * 100);
            if (targetId == R.id.open_pic_price_tv) {
                settingUpdater.setConsultPic(String.valueOf(red), true);
            } else if (targetId == R.id.open_video_pic_price_tv) {
                settingUpdater.setConsultVideo(String.valueOf(red), true);
            } else  if(targetId == R.id.open_phone_pic_price_tv){
                settingUpdater.setConsultPhone(String.valueOf(red), true);
            }

            // modifyServe and the tagged request still run when targetId matches none of the three
            // fields.
            settingUpdater.modifyServe();
            dialogShow();
            settingUpdater.doRequest(String.valueOf(true)+"-"+String.valueOf(red));
        }

        @Override
        public void onCancel() {
            // Cancelling redraws from the model, which turns the switch that opened the dialog
            // back off.
            refreshSettings();
        }
    }
    /**
     * Handles the reply-limit picker. The minimum is 10. An add-item choice hands over to the
     * free-number dialog.
     */
    class NumberPickListener implements LimitDialog.LimitListener{
        @Override
        public void onLimitSelected(int value) {
            // A value under 10 is rejected. Reloading the whole settings list then redraws the
            // screen through type 300, which resets the switch.
            if(value<10){
                ToastUtil2.show("设置消息数目不得低于10条");
                doRequest();
                return;
            }
            settingUpdater.setPicAstrict(String.valueOf(value));
            settingUpdater.modifyServe();
            // The count is sent as the tag.
            settingUpdater.doRequest(String.valueOf(value));
            dialogShow();
        }

        @Override
        public void onCancel() {
            refreshSettings();
        }

        @Override
        public void onAddItem() {
            // An unset limit (-1) is offered as 0 in the number dialog.
            int cur = settingDocServe.getConsultPatCanReplyNumber();
            if(cur<0)
                cur = 0;
            consultNumDialog.setContent("患者在咨询时最多能回复",String.valueOf(cur),"条消息");
            consultNumDialog.show();
        }
    }

    /**
     * Handles a typed reply limit, with the same minimum of 10 as the picker.
     */
    class ConsultNumListener implements NumberDialog.NumberCallback{

        @Override
        public void onConfirm(String content, int itemPosition) {
            int t = Integer.parseInt(content);
            if(t<10){
                ToastUtil2.show("设置消息数目不得低于10条");
                doRequest();
                return;
            }
            // The typed text is sent as-is, both as the limit and as the tag, once it has passed
            // the minimum check.
            settingUpdater.setPicAstrict(content);
            settingUpdater.modifyServe();
            settingUpdater.doRequest(String.valueOf(content));
            dialogShow();
        }
        @Override
        public void onCancel() {
            // Cancelling only resets the limit switch from the model, without an event. The other
            // controls are not redrawn.
            boolean display = settingDocServe.isOpenConsultNum();
            consultNumberSwitch.setCheckedNoEvent(display);
        }

    }
    /**
     * Only user actions arrive here, because refreshSettings and the cancel paths set switches
     * with setCheckedNoEvent.
     */
    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.open_pic_sb) {
                confirmClosePic(isChecked);
            } else if (id == R.id.open_video_pic_sb) {
                confirmCloseVideoPic(isChecked);
            } else if (id == R.id.open_phone_pic_sb){
                confirmClosePhonePic(isChecked);
            }else if(id == R.id.open_consult_number_sb){
                onConsultNumToggled(isChecked);
            } else if (id == R.id.open_plus_sb) {
                onPlusToggled(isChecked);
            } else if (id == R.id.open_disturb_sb) {
                onDisturbToggled(isChecked);
            }
        }
    }
}
