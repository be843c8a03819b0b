package com.tencent.qcloud.tim.uikit.config;

import com.tencent.imsdk.v2.V2TIMSDKConfig;

/** Stand-in for TUIKit's TUIKitConfigs: the one set of configs TUIKit runs with. */
public class TUIKitConfigs {
    private static final TUIKitConfigs configs = new TUIKitConfigs();

    private V2TIMSDKConfig sdkConfig;
    private CustomFaceConfig customFaceConfig;
    private GeneralConfig generalConfig = new GeneralConfig();

    public static TUIKitConfigs getConfigs() {
        return configs;
    }

    public V2TIMSDKConfig getSdkConfig() {
        return sdkConfig;
    }

    public TUIKitConfigs setSdkConfig(V2TIMSDKConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
        return this;
    }

    public TUIKitConfigs setCustomFaceConfig(CustomFaceConfig customFaceConfig) {
        this.customFaceConfig = customFaceConfig;
        return this;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    /** A new GeneralConfig keeps the user and signature of the login before it. */
    public TUIKitConfigs setGeneralConfig(GeneralConfig generalConfig) {
        if (generalConfig.getUserId() == null) {
            generalConfig.setUserId(this.generalConfig.getUserId());
            generalConfig.setUserSig(this.generalConfig.getUserSig());
        }
        this.generalConfig = generalConfig;
        return this;
    }
}
