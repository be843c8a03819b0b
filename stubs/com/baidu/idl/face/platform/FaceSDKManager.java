package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu face SDK (FaceSDK liveness)'s FaceSDKManager. Its licence check always refuses (this stand-in holds no licence), so the
 * SDK stays unauthorised and no face is ever detected.
 */
public class FaceSDKManager {
    private static final FaceSDKManager instance = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();
    private boolean authorized;

    public static FaceSDKManager getInstance() {
        return instance;
    }

    public void initialize(Context context, String licenseID, String licenseFileName) {
        authorized = false;
        Log.e("FaceSDKManager", "license " + licenseID + " (" + licenseFileName + ") refused");
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }
}
