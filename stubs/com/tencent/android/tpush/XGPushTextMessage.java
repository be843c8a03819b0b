package com.tencent.android.tpush;

/** Stand-in for TPNS (XG push)'s XGPushTextMessage: a pass-through (data) message. */
public class XGPushTextMessage {
    String title;
    String content;
    String customContent;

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
