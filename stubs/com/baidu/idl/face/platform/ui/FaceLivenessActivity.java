package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

/**
 * Stand-in for the Baidu face SDK (FaceSDK liveness)'s FaceLivenessActivity: the liveness-check screen. With the SDK unauthorised (its licence
 * check always refuses) the detector never finds a face, so the check ends as the SDK ends it
 * then: detection timed out, reported to onLivenessCompletion.
 */
public class FaceLivenessActivity extends Activity {
    /** Whether the liveness check finished with every action done. */
    protected boolean mIsCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setText("人脸识别");
        setContentView(hint);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!FaceSDKManager.getInstance().isAuthorized()) {
            onLivenessCompletion(FaceStatusEnum.Error_DetectTimeout, "license not authorized", new HashMap<String, String>());
        }
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
    }
}
