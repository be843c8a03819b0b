/*
 * Runs a face liveness check for login and reports the outcome over EventBus. onCreate reads the
 * "arg0" extra, requests the camera permission on Android 6.0 and later, and configures the shared
 * face SDK instance with one randomly chosen action and several quality thresholds. When the base
 * activity reports completion, success posts an ActivityJumpEvent carrying the best image with
 * result code 0. Any of three timeouts posts result code 1 instead, and both cases close the
 * activity. Permission results are forwarded to PermissionHelper, whose callback shows a toast
 * when the request fails.
 */
package com.baidu.aip.fp;

import android.os.Build;
import android.os.Bundle;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import modulebase.utils.common.PermissionHelper;
import modulebase.utils.common.ToastUtil2;
import modulebase.ui.event.ActivityJumpEvent;

public class FaceLoginActivity extends FaceLivenessActivity {
    private String mIsNurse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsNurse = getIntent().getStringExtra("arg0");
        // 动态权限申请
        requestPermissions();
        initFaceSDK();
    }

    private void requestPermissions() {
        // Below API 23 (M), permissions are granted at install time, so there is nothing to
        // request at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PermissionHelper helper = PermissionHelper.getInstance();
        helper.requestPermissions(this, new OnRequestPermissions(), 9001, new String[]{"android.permission.CAMERA"});
    }

    private void initFaceSDK() {
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
        // Fetches the SDK's config object, changes it in place, and passes it back through
        // setFaceConfig once every threshold has been set.
        FaceConfig faceConfig = FaceSDKManager.getInstance().getFaceConfig();
        faceConfig.setLivenessTypeList(getActionList());
        faceConfig.setLivenessRandom(true);
        faceConfig.setBlurnessValue(0.5f);
        faceConfig.setBrightnessValue(40f);
        faceConfig.setCropFaceValue(400);
        faceConfig.setHeadPitchValue(10);
        faceConfig.setHeadRollValue(10);
        faceConfig.setHeadYawValue(10);
        faceConfig.setMinFaceSize(200);
        faceConfig.setNotFaceValue(0.6f);
        faceConfig.setOcclusionValue(0.5f);
        faceConfig.setCheckFaceQuality(true);
        faceConfig.setSound(true);
        FaceSDKManager.getInstance().setFaceConfig(faceConfig);
    }

    /**
     * 随机获取一个活体动作
     */
    private List<LivenessTypeEnum> getActionList() {
        Random random = new Random();
        List<LivenessTypeEnum> livenessTypeEnumList = new ArrayList<>();
        // nextInt(6) yields 0 to 5 and each value maps to one action, so the default branch is
        // never reached and the list always holds exactly one action. For example, 3 gives
        // [Mouth].
        switch (random.nextInt(6)) {
            case 0:
                livenessTypeEnumList.add(LivenessTypeEnum.Eye);
                break;
            case 1:
                livenessTypeEnumList.add(LivenessTypeEnum.HeadUp);
                break;
            case 2:
                livenessTypeEnumList.add(LivenessTypeEnum.HeadDown);
                break;
            case 3:
                livenessTypeEnumList.add(LivenessTypeEnum.Mouth);
                break;
            case 4:
                livenessTypeEnumList.add(LivenessTypeEnum.HeadLeft);
                break;
            case 5:
                livenessTypeEnumList.add(LivenessTypeEnum.HeadRight);
                break;
            default:
                break;
        }
        return livenessTypeEnumList;
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Success needs both an OK status and the inherited mIsCompletion flag. An OK status
        // without that flag posts nothing and leaves the activity open.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            // Reads the value stored under the key "bestImage0" in the base64 image map. This
            // value, not a file path, is what goes into imagePath.
            String picPath = base64ImageMap.get("bestImage" + 0);
            ActivityJumpEvent event = new ActivityJumpEvent();
            // Both branches set the same pair of class names, so success and timeout reach the
            // same receivers and differ only in resultCode and image.
            event.setClsName("MAccountLoginActivity", "MAccountFaceManageActivity");
            event.imagePath = picPath;
            event.resultCode = 0;
            EventBus.getDefault().post(event);
            finish();
        }
        else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            // Only these three timeout statuses end the activity here. Any other non-OK status
            // posts no event and keeps the activity running.
            ActivityJumpEvent event = new ActivityJumpEvent();
            event.setClsName("MAccountLoginActivity", "MAccountFaceManageActivity");
            event.resultCode = 1;
            EventBus.getDefault().post(event);
            finish();
        }
    }

    /*处理权限申请的回调*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper helper = PermissionHelper.getInstance();
        // Passes the raw result on unchanged, so PermissionHelper decides how to report it through
        // the OnRequestPermissions callback.
        helper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    class OnRequestPermissions implements PermissionHelper.PermissionCallback {
        @Override
        public void onRequestPermissions(int permissionsType, int flag) {
            // Any nonzero permissionsType counts as a failure and only shows a toast. The activity
            // is not closed.
            if (permissionsType != 0) {
                ToastUtil2.showToast("授权失败,使用人脸登录,需先开启相机权限");
            }
        }

        /**
         * Dialog clicks are ignored whichever button is pressed.
         */
        @Override
        public void onDialogClick(boolean isClickPositive) {

        }
    }
}
