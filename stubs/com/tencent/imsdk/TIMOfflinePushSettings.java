package com.tencent.imsdk;

import android.net.Uri;

/** Stand-in for the Tencent IM SDK's (v1 API) TIMOfflinePushSettings. */
public class TIMOfflinePushSettings {
    private boolean enabled = true;
    private Uri c2cMsgRemindSound;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setC2cMsgRemindSound(Uri sound) {
        this.c2cMsgRemindSound = sound;
    }
}
