package com.tencent.android.tpush;

/** Stand-in for TPNS (XG push)'s XGPushShowedResult: a notification that was shown, with its id and custom content. */
public class XGPushShowedResult {
    int notifactionId;
    String title;
    String content;
    String customContent;

    public int getNotifactionId() {
        return notifactionId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
