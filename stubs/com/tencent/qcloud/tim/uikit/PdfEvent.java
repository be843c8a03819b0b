package com.tencent.qcloud.tim.uikit;

/** Stand-in for TUIKit's PdfEvent: posted on EventBus when a PDF file message in a chat is tapped. */
public class PdfEvent {
    public String dataUrl;

    public PdfEvent(String dataUrl) {
        this.dataUrl = dataUrl;
    }
}
