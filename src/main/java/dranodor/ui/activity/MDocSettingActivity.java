/*
 * Lets a doctor view and change which consultation services they offer (text-and-image, phone,
 * audio/video, pharmacist, remote), their prices, a patient reply limit, the plus (加号) option and
 * a do-not-disturb window. On create it loads the current settings through DocServeRequest, and
 * OnBack stores the result in settingDocServe, which refreshViews copies into the switches, price
 * texts and visible sections without firing switch listeners. Turning a switch off records
 * pendingAction and shows a confirmation, and onDialogBack turns the answer into a
 * DocSettingRequest. Turning one on opens a price or count dialog whose listener sends the
 * request, except the plus and do-not-disturb switches, which send it at once. Each update reply
 * returns to OnBack, which parses the tag, patches settingDocServe, stores flags in NewMsgManager
 * or AppConfig and refreshes the views.
 */
package dranodor.ui.activity;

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

import modulebase.util.AppConfig;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.net.res.user.Doc;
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

/**
 * 业务设置
 */
public class MDocSettingActivity extends BaseActivity {


    LinearLayout picLayout;// 图文开关状态
    private LinearLayout pharLayout;
    private LinearLayout farLayout;
    SwitchButton picSwitch;//图文开关
    RelativeLayout videoPicLayout;// 音视频开关状体
    RelativeLayout consultNumLayout;
    TextView picPriceText, picNumberText;//图文，问诊数
    SwitchButton consultNumSwitch, plusSwitch, disturbSwitch;
    LinearLayout disturbTimeLayout;
    TextView disturbStartText, disturbEndText;
    SwitchButton videoPicSwitch;
    TextView videoPicPriceText;
    private TextView phonePicPriceText;
    private TextView pharPriceText;
    private TextView farPriceText;
    private RelativeLayout phonePicLayout;
    private SwitchButton pharSwitch;
    private SwitchButton farSwitch;
    private SwitchButton phonePicSwitch;

    private DocServeRequest settingRequest;
    private DocSettingRequest updateRequest;
    private DateTimePicker timePicker;
    private String startTime;
    private String endTime;
    /**
     * Remembers which close action the confirmation dialog is asking about, so that onDialogBack
     * knows what to send: 1 text-and-image, 2 reply limit, 3 plus, 4 do-not-disturb, 5
     * audio/video, 6 phone, 7 pharmacist, 8 remote.
     */
    private int pendingAction;
    private LimitDialog replyCountDialog;
    private NumberDialog consultNumDialog;
    private InputDialog priceDialog;
    private HintDialog confirmDialog;
    /**
     * Stays null until OnBack receives code 300. refreshViews, showPriceDialog and onAddItem read
     * it without a null check, so they depend on a completed load.
     */
    private SettingDocServe settingDocServe;
    TextView openTipText;
    TextView videoOpenTipText;
    TextView openVideoTipText;
    private View pharItem;
    private View farItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_activity_setting, true);
        setBarBack();
        setBarColor();
        setBarTvText(1,"业务设置");
        picSwitch = findViewById(R.id.open_pic_sb);
        phonePicSwitch = findViewById(R.id.open_phone_pic_sb);
        pharSwitch = findViewById(R.id.open_phar_sb);
        farSwitch = findViewById(R.id.open_far_sb);
        pharItem = findViewById(R.id.ll_phar);
        farItem = findViewById(R.id.ll_far);
        videoPicSwitch = findViewById(R.id.open_video_pic_sb);
        picPriceText = findViewById(R.id.open_pic_price_tv);
        pharPriceText = findViewById(R.id.open_phar_price_tv);
        phonePicPriceText = findViewById(R.id.open_phone_pic_price_tv);
        videoPicPriceText = findViewById(R.id.open_video_pic_price_tv);
        farPriceText = findViewById(R.id.open_far_price_tv);
        picNumberText = findViewById(R.id.open_pic_number_tv);
        consultNumSwitch = findViewById(R.id.open_consult_number_sb);
        videoPicLayout = findViewById(R.id.setting_video_open_pic_rl);
        picLayout = findViewById(R.id.setting_open_pic_ll);
        pharLayout = findViewById(R.id.setting_open_phar_ll);
        farLayout = findViewById(R.id.setting_open_far_ll);
        phonePicLayout = findViewById(R.id.setting_phone_open_pic_rl);
        consultNumLayout = findViewById(R.id.settint_consult_num_rl);
        openTipText = findViewById(R.id.show_open_txt_tv);
        videoOpenTipText = findViewById(R.id.show_video_open_txt_tv);
        plusSwitch = findViewById(R.id.open_plus_sb);
        openVideoTipText = findViewById(R.id.show_open_video_tv);
        disturbSwitch = findViewById(R.id.open_disturb_sb);
        disturbTimeLayout = findViewById(R.id.open_disturb_time_ll);
        disturbStartText = findViewById(R.id.disturb_time_start_tv);
        disturbEndText = findViewById(R.id.disturb_time_end_tv);
        pharPriceText.setOnClickListener(this);
        farPriceText.setOnClickListener(this);
        picPriceText.setOnClickListener(this);
        videoPicPriceText.setOnClickListener(this);
        phonePicPriceText.setOnClickListener(this);
        picNumberText.setOnClickListener(this);
        disturbStartText.setOnClickListener(this);
        disturbEndText.setOnClickListener(this);
        // One picker serves both time fields; onClick sets its tag to "1" or "2" so that
        // onTimeSelected knows which text to fill.
        timePicker = new DateTimePicker();
        timePicker.showTimePicker(this);
        timePicker.setCallback(new TimeSelectListener());
        replyCountDialog = new LimitDialog(this);
        replyCountDialog.setListener(new ReplyCountListener());
        consultNumDialog = new NumberDialog(this);
        consultNumDialog.setListener(new ConsultNumListener());
        // Every switch gets its own SwitchListener, but the listener keeps no state and dispatches
        // only on the view id.
        farSwitch.setOnCheckedChangeListener(new SwitchListener());
        pharSwitch.setOnCheckedChangeListener(new SwitchListener());
        picSwitch.setOnCheckedChangeListener(new SwitchListener());
        phonePicSwitch.setOnCheckedChangeListener(new SwitchListener());
        videoPicSwitch.setOnCheckedChangeListener(new SwitchListener());
        consultNumSwitch.setOnCheckedChangeListener(new SwitchListener());
        plusSwitch.setOnCheckedChangeListener(new SwitchListener());
        disturbSwitch.setOnCheckedChangeListener(new SwitchListener());
        // The load request is tied to the logged-in doctor's id before doRequest sends it.
        settingRequest = new DocServeRequest(this);
        updateRequest = new DocSettingRequest(this);
        settingRequest.setDoctorId(application.getUserDoc().id);
        confirmDialog = new HintDialog(this);
        confirmDialog.setListener(this);
        confirmDialog.setMsgGravity(Gravity.CENTER);
        // The load is asynchronous. OnBack treats code 300 as the loaded SettingDocServe and 301
        // as a failed load.
        doRequest();
        Doc doc = application.getUserDoc();
        if (doc != null) {
            if (TextUtils.equals("PHAR", doc.docType)) {
                pharItem.setVisibility(View.VISIBLE);
            } else {
                pharItem.setVisibility(View.GONE);
            }
        }
        pharItem.setVisibility(View.GONE);
    }




    /**
     * Also used as a reset path: the count listeners call it after rejecting a value, so a fresh
     * load brings the switches back to the stored state.
     */
    @Override
    protected void doRequest() {
        settingRequest.doRequest();
    }

    /**
     * Sets the switches with setCheckedNoEvent so that syncing them does not run the toggle
     * methods and reopen dialogs. openState is indexed 0 text-and-image, 1 phone, 2 audio/video, 3
     * do-not-disturb, 4 plus, 5 pharmacist, 6 remote, and each price section is shown only while
     * its service is open.
     */
    public void refreshViews() {
        boolean[] openState = settingDocServe.getOpenState();
        picSwitch.setCheckedNoEvent(openState[0]);
        videoPicSwitch.setCheckedNoEvent(openState[2]);//音视频
        phonePicSwitch.setCheckedNoEvent(openState[1]); //开启电话
        pharSwitch.setCheckedNoEvent(openState[5]); //药事
        farSwitch.setCheckedNoEvent(openState[6]); //远程会诊
        updatePicPrice();
        updateVideoPrice();
        updatePhonePrice();//电话价格
        updatePharPrice();//药事
        updateFarPrice();//远程

        consultNumSwitch.setCheckedNoEvent(settingDocServe.isOpenConsultNum());
        updateConsultNum();
        plusSwitch.setCheckedNoEvent(openState[4]);//加号
        disturbSwitch.setCheckedNoEvent(openState[3]);//免打扰
        disturbStartText.setText(settingDocServe.getStartTime());
        disturbEndText.setText(settingDocServe.getEndTime());
        picLayout.setVisibility(openState[0] ? View.VISIBLE : View.GONE);
        videoPicLayout.setVisibility(openState[2] ? View.VISIBLE : View.GONE);
        phonePicLayout.setVisibility(openState[1] ? View.VISIBLE : View.GONE);
        pharLayout.setVisibility(openState[5] ? View.VISIBLE : View.GONE);//药事
        farLayout.setVisibility(openState[6] ? View.VISIBLE : View.GONE);//远程
        // The explanation text is only shown while the plus option is closed; an open one clears
        // it.
        openVideoTipText.setText(openState[4] ? "" : "开启后患者可以向您申请加号，需要您同意。");
        disturbTimeLayout.setVisibility(openState[3] ? View.VISIBLE : View.GONE);
    }

    /**
     * Prices are kept in cents and shown in yuan through double division, so 1500 displays as
     * "15.0元". A value of -1 leaves the text as it was. The four helpers below work the same way
     * for their own service.
     */
    private void updatePicPrice() {
        double picPrice = settingDocServe.getPicPrice();
        if (picPrice == -1) {
            return;
        }
        picPriceText.setText((picPrice / 100) + "元");
    }

    private void updatePhonePrice() {
        double phonePrice = settingDocServe.getPhonePrice();//电话咨询资讯
        if (phonePrice == -1) {
            return;
        }
        phonePicPriceText.setText((phonePrice / 100) + "元");
    }

    //远程会诊
    private void updateFarPrice() {
        double farPrice = settingDocServe.getFarPrice();
        if (farPrice == -1) {
            return;
        }
        farPriceText.setText((farPrice / 100) + "元");

    }

    private void updatePharPrice() {
        double pharPicPrice = settingDocServe.getPharPicPrice();
        if (pharPicPrice == -1) {
            return;
        }
        pharPriceText.setText((pharPicPrice / 100) + "元");
    }

    private void updateVideoPrice() {
        double videoPicPrice = settingDocServe.getVideoPicPrice();
        if (videoPicPrice == -1) {
            return;
        }
        videoPicPriceText.setText((videoPicPrice / 100) + "元");
    }

    /**
     * 处理打开咨询数
     */
    private void updateConsultNum() {
        int consultPatCanReplyNumber = settingDocServe.getConsultPatCanReplyNumber();
        if (consultPatCanReplyNumber == -1) {
            consultNumLayout.setVisibility(View.GONE);
            return;
        }
        picNumberText.setText(consultPatCanReplyNumber + "条");
        consultNumLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Any button other than 1 cancels. refreshViews then puts the user-flipped switch back to the
     * stored state, because nothing was sent.
     */
    @Override
    public void onDialogBack(int msgId, int buttonId, String... msgs) {
        if (buttonId != 1) {
            refreshViews();
            return;
        }
        switch (pendingAction) {
            case 1:
                dialogShow();
                // Close requests pass "false" as the tag, so the matching OnBack case reads the
                // flag as false and marks the service closed.
                updateRequest.setConsultPic(null, false);
                updateRequest.doRequest(String.valueOf(false));
                break;
            case 2:
                dialogShow();
                // Closing the reply limit is sent without a tag.
                updateRequest.closePicAstrict();
                updateRequest.doRequest();
                break;
            case 3:
                dialogShow();
                updateRequest.setOutpatientUsed(false);
                updateRequest.doRequest(String.valueOf(false));
                break;
            case 4:
                // The do-not-disturb window currently on screen is sent along with the close, so
                // the stored times are kept.
                String startTime = disturbStartText.getText().toString();
                String endTime = disturbEndText.getText().toString();
                dialogShow();
                updateRequest.setSilentTime(false, startTime, endTime);
                updateRequest.doRequest(String.valueOf(false));
                break;
            case 5:
                dialogShow();
                updateRequest.setConsultVideo(null, false);
                updateRequest.doRequest(String.valueOf(false));
                break;
            case 6://咨询
                dialogShow();
                updateRequest.setConsultPhone(null, false);
                updateRequest.doRequest(String.valueOf(false));
                break;
            case 7:// 药事
                dialogShow();
                updateRequest.setConsultMedication(null, false);
                updateRequest.doRequest(String.valueOf(false));
                break;
            case 8://远程
                dialogShow();
                updateRequest.setConsultTelemedicine(null, false);
                updateRequest.doRequest(String.valueOf(false));
                break;
            default:
                refreshViews();
                break;
        }
    }

    /**
     * Closing asks for confirmation first. Opening goes through the price dialog, and the switch
     * stays flipped until the request's reply or a cancel calls refreshViews. The other service
     * toggles below follow the same pattern.
     */
    private void togglePicConsult(boolean isOpen) {
        if (!isOpen) {
            pendingAction = 1;
            confirmDialog.setTexts("关闭图文咨询？", "关闭后患者将无法向您发起新的图文咨询。（不影响已发生的业务）", "确定", "我再想想");
            confirmDialog.show();
            return;
        }
        showPriceDialog(R.id.open_pic_price_tv);
    }

    private void toggleVideoConsult(boolean isOpen) {
        if (!isOpen) {
            pendingAction = 5;
            confirmDialog.setTexts("关闭音/视频咨询？", "关闭后患者将无法向您发起新的音/视频咨询。（不影响已发生的业务）", "确定", "我再想想");
            confirmDialog.show();
            return;
        }
        showPriceDialog(R.id.open_video_pic_price_tv);
    }

    private void togglePhoneConsult(boolean isOpen) { //开启电话
        if (!isOpen) {
            pendingAction = 6;
            confirmDialog.setTexts("关闭电话咨询？", "关闭后患者将无法向您发起新的咨询。（不影响已发生的业务）", "确定", "我再想想");
            confirmDialog.show();
            return;
        }
        showPriceDialog(R.id.open_phone_pic_price_tv);
    }

    //远程
    private void toggleFarConsult(boolean isOpen) {
        if (!isOpen) {
            pendingAction = 8;
            confirmDialog.setTexts("关闭远程会诊？", "关闭后患者将无法向您发起新的咨询。（不影响已发生的业务）", "确定", "我再想想");
            confirmDialog.show();
            return;
        }
        showPriceDialog(R.id.open_far_price_tv);


    }

    //药事咨询
    private void togglePharConsult(boolean isOpen) {
        if (!isOpen) {
            pendingAction = 7;
            confirmDialog.setTexts("关闭药师咨询？", "关闭后患者将无法向您发起新的咨询。（不影响已发生的业务）", "确定", "我再想想");
            confirmDialog.show();
            return;
        }
        showPriceDialog(R.id.open_phar_price_tv);
    }

    /**
     * Opening the reply limit shows the count picker, and its ReplyCountListener sends the value.
     * Closing goes through confirmation as pendingAction 2.
     */
    private void toggleConsultNum(boolean isOpen) {
        if (isOpen) {
            replyCountDialog.show();
            return;
        }
        pendingAction = 2;
        confirmDialog.setTexts("关闭限制回复", "确定关闭患者的限制条数？", "确定", "我再想想");
        confirmDialog.show();
    }

    /**
     * Unlike the consultation services, opening the plus option needs no extra input and is sent
     * at once with tag "true".
     */
    private void togglePlus(boolean isOpen) {
        if (!isOpen) {
            pendingAction = 3;
            confirmDialog.setTexts("关闭加号", " 确定关闭患者加号？", "确定", "我再想想");
            confirmDialog.show();
            return;
        }
        updateRequest.setOutpatientUsed(isOpen);
        dialogShow();
        updateRequest.doRequest(String.valueOf(isOpen));
    }

    /**
     * Opening do-not-disturb sends the start and end texts currently shown, so the window the user
     * already sees becomes active.
     */
    private void toggleDisturb(boolean isOpen) {
        if (!isOpen) {
            pendingAction = 4;
            confirmDialog.setTexts("关闭免打扰", "确定关闭免打扰？", "确定", "我再想想");
            confirmDialog.show();
            return;
        }
        String startTime = disturbStartText.getText().toString();
        String endTime = disturbEndText.getText().toString();
        updateRequest.setSilentTime(isOpen, startTime, endTime);
        dialogShow();
        updateRequest.doRequest(String.valueOf(isOpen));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.disturb_time_start_tv) {
            timePicker.setTag("1");
            timePicker.showTimePickerDialog();
            return;
        }
        if (view.getId() == R.id.disturb_time_end_tv) {
            timePicker.setTag("2");
            timePicker.showTimePickerDialog();
            return;
        }
        if (view.getId() == R.id.open_pic_price_tv ||
                view.getId() == R.id.open_video_pic_price_tv ||
                view.getId() == R.id.open_phone_pic_price_tv ||
                view.getId() == R.id.open_phar_price_tv || //药事咨询
                view.getId() == R.id.open_far_price_tv) { // 远程
            showPriceDialog(view.getId());
            return;
        }
        if (view.getId() == R.id.open_pic_number_tv) {
            if (replyCountDialog == null) {
                replyCountDialog = new LimitDialog(this);
            }
            replyCountDialog.show();
            return;
        }
    }

    @Override
    public void OnBack(int requestCode, Object o, String hintMsg, String tag) {
        switch (requestCode) {
            case 300:
                settingDocServe = (SettingDocServe) o;
                refreshViews();
                loadingSucceed();
                break;
            case 301:
                loadingFailed();
                break;
            case 500: // 图文咨询
                String[] picDatas = tag.split("-");
                // Only the exact text "true" counts as open; any other first part, including a
                // missing one, is read as closed.
                boolean picFlag = "true".equals(picDatas[0]);
                if (picDatas.length > 1) {
                    settingDocServe.picConsultServe.servePrice = picDatas[1];
                }
                if (!picFlag) {
                    // A closed text-and-image service also has its reply limit cleared on the
                    // server, with a second request.
                    updateRequest.closePicAstrict();
                    updateRequest.doRequest();
                }
                NewMsgManager.setFirstFlag(picFlag);
                settingDocServe.picConsultServe.isUsed = picFlag;
                refreshViews();
                break;
            case 505: // 设置限制条数
                // The tag is parsed as the new reply count and falls back to 0 when it is not a
                // number.
                settingDocServe.setConsultPatCanReplyNumber(IntParser.toInt(tag, 0));//设置回复
                refreshViews();
                break;
            case 506: //关闭限制条数
                // -1 is the no-limit marker that updateConsultNum uses to hide the count row.
                settingDocServe.setConsultPatCanReplyNumber(-1);
                refreshViews();
                break;
            case 501:
                refreshViews();
                break;
            case 502://加号关闭 回调
                boolean plusFlag = "true".equals(tag);
                NewMsgManager.setSecondFlag(plusFlag);
                settingDocServe.appointmentOutpatientConsultServe.isUsed = plusFlag;
                refreshViews();
                break;
            case 503://免打扰几点取消打扰
                boolean isSilent = "true".equals(tag);
                settingDocServe.docPri.isSilentUsed = isSilent;
                // Only the fields written by the time picker feed the stored window. If either is
                // still null or empty, the loaded times are kept.
                if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(startTime)) {
                    settingDocServe.silentStarttime = startTime;
                    settingDocServe.silentEndtime = endTime;
                }
                refreshViews();
                break;

            case 504://开启视频 回调 音、视频咨询-开启
                String[] videoDatas = tag.split("-");
                boolean videoFlag = "true".equals(videoDatas[0]);
                if (videoDatas.length > 1) {
                    settingDocServe.videoConsultServe.servePrice = videoDatas[1];
                }
                NewMsgManager.setThirdFlag(videoFlag);
                settingDocServe.videoConsultServe.isUsed = videoFlag;
                refreshViews();
                break;

            case 507://  电话咨询-开启
                String[] phoneDatas = tag.split("-");
                boolean phoneFlag = "true".equals(phoneDatas[0]);
                if (phoneDatas.length > 1) {
                    settingDocServe.phoneConsultServe.servePrice = phoneDatas[1];
                }
                NewMsgManager.setFourthFlag(phoneFlag);//电话咨询、开启
                settingDocServe.phoneConsultServe.isUsed = phoneFlag;
                refreshViews();
                break;
            case 508:// 药事咨询-开启
                String[] pharDatas = tag.split("-");
                boolean pharDataFlag = "true".equals(pharDatas[0]);
                if (pharDatas.length > 1) {
                    settingDocServe.pharConsultServe.servePrice = pharDatas[1];
                }
                // The pharmacist and remote services store their flag in AppConfig, while the
                // other services use NewMsgManager.
                AppConfig.setFlag(AppConfig.PHAR_CONSULT, pharDataFlag);
                settingDocServe.pharConsultServe.isUsed = pharDataFlag;
                refreshViews();
                break;
            case 509:// 远程咨询-开启
                String[] farDatas = tag.split("-");
                boolean farDataFlag = "true".equals(farDatas[0]);
                if (farDatas.length > 1) {
                    settingDocServe.telemedicineServe.servePrice = farDatas[1];
                }
                AppConfig.setFlag(AppConfig.TELEMEDICINE, farDataFlag);
                settingDocServe.telemedicineServe.isUsed = farDataFlag;
                refreshViews();
                break;

        }
        // Runs for every code, including ones no case handles, so a loading dialog shown before
        // any request is always closed here.
        dialogDismiss();
        super.OnBack(requestCode, o, hintMsg, "");
    }

    /**
     * A fresh PriceInputListener is set on each call so that its confirm knows which service it
     * prices, even though the dialog itself is created once and reused.
     */
    private void showPriceDialog(int id) {
        if (priceDialog == null) {
            priceDialog = new InputDialog(this);
            priceDialog.setTitle("设置价格");
        }
        priceDialog.setListener(new PriceInputListener(id));
        double price = 0;
        boolean showHint = true;
        if (id == R.id.open_pic_price_tv) {
            price = settingDocServe.getPicPrice();
            // A stored price of 0 is replaced by a default in cents: 1000 (10元) for
            // text-and-image, 3000 for audio/video, phone and pharmacist, and 30000 for remote.
            if (price == 0) {//判断默认价格
                price = 1000;
            }
        } else if (id == R.id.open_video_pic_price_tv) {
            price = settingDocServe.getVideoPicPrice();
            if (price == 0) {
                price = 3000;
            }

        } else if (id == R.id.open_phone_pic_price_tv) {
            price = settingDocServe.getPhonePrice();//电话咨询
            if (price == 0) {
                price = 3000;
            }
        } else if (id == R.id.open_phar_price_tv) {// 药事咨询
            price = settingDocServe.getPharPicPrice();//获取药事咨询价格
            if (price == 0) {
                price = 3000;
            }
        } else if (id == R.id.open_far_price_tv) { //远程会诊
            price = settingDocServe.getFarPrice();//获取远程会诊咨询价格
            if (price == 0) {
                price = 30000;
            }

        }

        // A non-negative price prefills the dialog in yuan, so 3000 becomes "30.0". A negative
        // one, such as -1 for unset, shows the input hint instead.
        if (price >= 0) {
            String value = String.valueOf(price / 100);
            priceDialog.setContent(value);
            showHint = false;
        }
        if (showHint) {
            priceDialog.setHint("请输入价格");
        }

        priceDialog.show();
    }

    class TimeSelectListener implements DateTimePicker.PickerCallback {
        @Override
        public void onDateSelected(int year, int month, int day, String tag) {
        }

        /**
         * Pads hour and minute to two digits, so h=9, m=5 gives "09:05". A tag other than "1" or
         * "2" changes neither text. Every selection sends do-not-disturb as open, with both times
         * as they now read on screen.
         */
        @Override
        public void onTimeSelected(int h, int m, String tag) {
            LogUtil.log("--------", "h:" + h + " m:" + m + " timeType:" + tag);
            String hourString = h + "";
            String minuteString = m + "";
            String time = (h < 10 ? "0" + h : hourString) + ":" + (m < 10 ? "0" + m : minuteString);
            if (tag.equals("1")) {
                disturbStartText.setText(time);
            }
            if (tag.equals("2")) {
                disturbEndText.setText(time);
            }
            // Kept in fields so that OnBack case 503 can copy the window into settingDocServe when
            // the reply arrives.
            startTime = disturbStartText.getText().toString();
            endTime = disturbEndText.getText().toString();
            updateRequest.setSilentTime(true, startTime, endTime);
            dialogShow();
            updateRequest.doRequest(String.valueOf(true));
        }
    }

    class PriceInputListener implements InputDialog.InputCallback {
        int id;

        PriceInputListener(int id) {
            this.id = id;
        }

        @Override
        public void onConfirm(String content) {
            // Text that is not a number parses as 0.0 and is accepted as a free price. Only a
            // negative amount is rejected, and the dialog stays open for another try.
            double price = IntParser.toDouble(content, 0.0);
            if (price < 0) {
                ToastUtil2.show("请输入正确的金额");
                return;
            }
            priceDialog.dismiss();
            // Converts yuan to cents by rounding to the nearest cent;
            // 12.5 becomes 1250.
            int cents = (int) Math.round(price * 100);
            if (id == R.id.open_pic_price_tv) {
                updateRequest.setConsultPic(String.valueOf(cents), true);
            } else if (id == R.id.open_video_pic_price_tv) {
                updateRequest.setConsultVideo(String.valueOf(cents), true);
            } else if (id == R.id.open_phone_pic_price_tv) {//电话
                updateRequest.setConsultPhone(String.valueOf(cents), true);
            } else if (id == R.id.open_phar_price_tv) {//药事
                updateRequest.setConsultMedication(String.valueOf(cents), true);
            } else if (id == R.id.open_far_price_tv) {//远程
                updateRequest.setConsultTelemedicine(String.valueOf(cents), true);
            }
            dialogShow();
            // The tag has the form "true-cents". OnBack splits it to mark the service open and
            // store the new price string.
            updateRequest.doRequest(String.valueOf(true) + "-" + String.valueOf(cents));

        }

        @Override
        public void onCancel() {
            // A cancelled price dialog leaves nothing sent, so the views are reset, which turns
            // the switch that opened the dialog back off.
            refreshViews();
        }
    }


    class ReplyCountListener implements LimitDialog.LimitListener {
        @Override
        public void onLimitSelected(int yearStart) {
            // Counts below 10 are refused. Reloading from the server then restores the switch,
            // which the user had already flipped on.
            if (yearStart < 10) {
                ToastUtil2.show("设置消息数目不得低于10条");
                doRequest();
                return;
            }
            updateRequest.setPicAstrict(String.valueOf(yearStart));
            updateRequest.doRequest(String.valueOf(yearStart));
            dialogShow();
        }

        @Override
        public void onCancel() {
            refreshViews();
        }

        @Override
        public void onAddItem() {
            // Opens the custom-count dialog prefilled with the current limit. A negative value,
            // meaning no limit, is shown as 0.
            int number = settingDocServe.getConsultPatCanReplyNumber();
            if (number < 0) {
                number = 0;
            }
            consultNumDialog.setContent("患者在咨询时最多能回复", "" + number, "条消息");
            consultNumDialog.show();
        }
    }

    /**
     * 自定义回复数目
     */
    class ConsultNumListener implements NumberDialog.NumberCallback {
        @Override
        public void onConfirm(String content, int num) {
            // The content is parsed directly, so text that is not a number throws here.
            if (Integer.parseInt(content) < 10) {
                ToastUtil2.show("设置消息数目不得低于10条");
                doRequest();
                return;
            }
            updateRequest.setPicAstrict(content);
            updateRequest.doRequest(String.valueOf(content));
            dialogShow();
        }

        @Override
        public void onCancel() {
            // Cancelling only puts the limit switch back to the stored state. Unlike the other
            // cancels, it does not redraw the whole screen.
            boolean isOpen = settingDocServe.isOpenConsultNum();
            consultNumSwitch.setCheckedNoEvent(isOpen);
        }
    }

    /**
     * Routes a user toggle to its handler by view id. b is the new checked state, and ids not
     * listed are ignored.
     */
    class SwitchListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            int id = compoundButton.getId();
            if (id == R.id.open_pic_sb) {
                togglePicConsult(b);//图文咨询
                return;
            }
            if (id == R.id.open_video_pic_sb) {
                toggleVideoConsult(b);//音、视频咨询
                return;
            }
            if (id == R.id.open_phone_pic_sb) {
                togglePhoneConsult(b);//电话咨询
                return;
            }
            if (id == R.id.open_phar_sb) {//药事咨询
                togglePharConsult(b);
                return;
            }
            if (id == R.id.open_far_sb) {//远程咨询
                toggleFarConsult(b);
                return;
            }
            if (id == R.id.open_consult_number_sb) {
                toggleConsultNum(b);
                return;
            }
            if (id == R.id.open_plus_sb) {
                togglePlus(b);
                return;
            }
            if (id == R.id.open_disturb_sb) {
                toggleDisturb(b);
                return;
            }
        }
    }
}
