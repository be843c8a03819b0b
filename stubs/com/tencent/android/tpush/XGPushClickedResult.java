package com.tencent.android.tpush;

/** Stand-in for TPNS (XG push)'s XGPushClickedResult: a notification the user tapped. */
public class XGPushClickedResult {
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
