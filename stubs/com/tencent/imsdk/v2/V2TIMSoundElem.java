package com.tencent.imsdk.v2;

import java.io.File;

/**
 * Stand-in for the Tencent IM SDK's V2TIMSoundElem: a voice recording. Nothing is uploaded, so the
 * URL handed out is the recording's own file URL.
 */
public class V2TIMSoundElem {
    private final String path;
    private final int duration;

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public void getUrl(V2TIMValueCallback<String> callback) {
        File file = new File(path);
        if (!file.exists()) {
            callback.onError(6017, "sound file not found: " + path);
            return;
        }
        callback.onSuccess(file.toURI().toString());
    }

    public int getDataSize() {
        return (int) new File(path).length();
    }

    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }
}
