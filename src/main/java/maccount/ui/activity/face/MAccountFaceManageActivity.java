/*
 * Lets the user turn face login on or off with a switch and keeps the switch in step with the
 * server. Each onStart queries the current status with FaceStatusQuery, and the reply in OnBack
 * sets the switch without firing its listener. A user toggle opens a confirm dialog: cancelling
 * flips the switch back, and confirming "off" sends a FaceStatusChange request. Confirming "on"
 * opens the face capture activity, whose ActivityJumpEvent result either submits the image or
 * shows an error dialog. When the "arg0" source is "1", both requests use nurse service names and
 * the cached Doc is not loaded.
 */
package maccount.ui.activity.face;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.kyleduo.switchbutton.SwitchButton;

import maccount.net.account.face.FaceStatusChange;
import maccount.net.account.face.FaceStatusQuery;
import maccount.net.req.face.FaceReq;
import maccount.ui.dialog.FaceErrorDialog;

import modulebase.net.res.user.Doc;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.event.ActivityJumpEvent;
import modulebase.ui.dialog.BaseDialog;
import modulebase.ui.dialog.HintDialog;
import modulebase.util.ActivityNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置开启关闭人脸登录
 */

public class MAccountFaceManageActivity extends BaseActivity {

    /**
     * Loaded only when no source is given. For source "1" it stays null, so neither the initial
     * switch state nor later status updates touch the application's Doc.
     */
    private Doc doc;
    private SwitchButton faceSwitch;
    private HintDialog dialog;
    private FaceStatusChange statusRequester;
    private FaceStatusQuery faceRequester;
    private FaceErrorDialog faceLoginDialog;

    /**
     * Value of the "arg0" extra: "1" switches both requests to the nurse face services, and empty
     * means the cached Doc is used.
     */
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(maccount.R.layout.maccount_activity_face_manage);

        setBarBack();
        setBarColor();
        setBarTvText(1, "人脸登录");

        source = getStringExtra("arg0");
        if (TextUtils.isEmpty(source)) {
            doc = application.getDoc();
        }
        initSwitch();

        // The requesters are created after initSwitch and are first used by doRequest in onStart,
        // which runs after onCreate.
        statusRequester = new FaceStatusChange(this);
        faceRequester = new FaceStatusQuery(this);
        EventBus.getDefault().register(this);
    }

    private void initSwitch() {
        faceSwitch = findViewById(maccount.R.id.open_face_sb);

        faceSwitch.setOnCheckedChangeListener(new SwitchCheckListener());
        dialog = new HintDialog(this);
        dialog.setTexts("开启人脸登录", "开启人脸登录功能后，直接刷脸就能登录APP", "暂不开启", "去开启");
        dialog.setListener(new FaceDialogListener());
        // Without a Doc the switch keeps its layout default until the status query answers.
        if (doc != null) {
            faceSwitch.setCheckedNoEvent(doc.baiduFaceStatus);
        }
    }

    class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // isChecked is already the new state, so the dialog asks the user to confirm the
            // change just made.
            if (isChecked) {
                dialog.setTexts("开启人脸登录", "开启人脸登录功能后，直接刷脸就能登录APP", "暂不开启", "去开启");
            } else {
                dialog.setTexts("关闭人脸登录", "确定关闭人脸登录功能吗？", "取消", "关闭");
            }
            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The status is queried again each time the screen becomes visible, for example on return
        // from the face capture screen, with progress shown until OnBack.
        dialogShow();
        doRequest();
    }

    @Override
    protected void doRequest() {
        super.doRequest();
        // For the nurse source the query carries the login phone and a nurse-specific service
        // name; otherwise the request goes out without these changes.
        if (TextUtils.equals("1", source)) {
            FaceReq req = faceRequester.getReq();
            req.phone = application.getLoginUserInfo().getPhone();
            req.service = "smarthos.home.nurse.face.status";
        }
        faceRequester.doRequest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    @Override
    public void OnBack(int what, Object obj, String msg, String error) {
        super.OnBack(what, obj, msg, error);
        switch (what) {
            // In this case obj is a Boolean holding the queried status.
            case 90013:
                //查询到的人脸登录状态
                setSwitchChecked((boolean) obj);
                break;
            case 300:
                doRequest();
                dialogShow();
                break;
            default:
                showToast(msg, error);
        }
        // Runs after every reply, closing the progress opened by dialogShow.
        dialogDismiss();
    }

    private void setSwitchChecked(boolean isChecked) {
        // setCheckedNoEvent does not fire SwitchCheckListener, so an update from the server does
        // not pop up the confirm dialog.
        faceSwitch.setCheckedNoEvent(isChecked);
        if (doc != null) {
            doc.baiduFaceStatus = isChecked;
            application.setDoc(doc);
        }
    }

    class FaceDialogListener implements BaseDialog.DialogBackListener {

        @Override
        public void onDialogBack(int requestCode, int leftOrRight, String... msg) {
            dialog.dismiss();
            // Left button cancels: the switch is flipped back to its previous state without
            // reopening the dialog.
            if (leftOrRight == 1) {
                faceSwitch.setCheckedNoEvent(!faceSwitch.isChecked());
            } else if (leftOrRight == 2) {
                // Turning on needs a face image, so the capture activity opens and the change
                // request waits for its ActivityJumpEvent. Turning off sends the change at once
                // with an empty image.
                if (faceSwitch.isChecked()) {
                    ActivityNavigator.startActivity(application.getActivityClass("FaceLoginActivity"));
                } else {
                    if (TextUtils.equals("1", source)) {
                        FaceReq req = statusRequester.getReq();
                        req.nurseId = application.getLoginUserInfo().getId();
                        req.service = "smarthos.home.nurse.face.changestatus";
                    }
                    // In this branch the switch is off, so the request carries status false.
                    statusRequester.setFaceStatusAndImage(faceSwitch.isChecked(), "");
                    statusRequester.doRequest();
                    dialogShow();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBaseImgString(ActivityJumpEvent event) {
        // Events tagged for another screen, and null events, are ignored.
        if (event == null || !event.toCompareTag(this)) {
            return;
        }
        // Result code 0 carries the captured image in imagePath and enables face login with it. Code 1 shows
        // the error dialog.
        if (event.resultCode == 0) {
            if (TextUtils.equals("1", source)) {
                FaceReq req = statusRequester.getReq();
                req.service = "smarthos.home.nurse.face.changestatus";
                req.nurseId = application.getLoginUserInfo().getId();
            }
            statusRequester.setFaceStatusAndImage(true, event.imagePath);
            statusRequester.doRequest();
            dialogShow();
        } else if (event.resultCode == 1) {
            showFaceDialog();
        }
    }

    private void showFaceDialog() {
        // Created once and reused; its left button reopens the face capture activity so the user
        // can try again.
        if (faceLoginDialog == null) {
            faceLoginDialog = new FaceErrorDialog(this);
            faceLoginDialog.setListener(new BaseDialog.DialogBackListener() {
                @Override
                public void onDialogBack(int requestCode, int leftOrRight, String... msg) {
                    if (leftOrRight == 1) {
                        ActivityNavigator.startActivity(application.getActivityClass("FaceLoginActivity"));
                    }
                }

            });
        }
        faceLoginDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
