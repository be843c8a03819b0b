/*
 * Reply carrying the app download link to share; callers read it straight from the public field of
 * obj, which has no getter.
 */
package com.example.mnurse.net.res.nurse;

/**
 * 扫码下载(分享)链接
 */
public class GetShareUrlRes {
    private int code;
    private String msg;
    private ShareUrlRes obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ShareUrlRes getObj() {
        return obj;
    }

    public static class ShareUrlRes {
        public String appDownloadUrl;
    }
}
