/*
 * Reply whose text sits in the public field obj, which is read directly because it has no getter.
 */
package com.example.mnurse.net.res.nurse;

/**
 * 系统参数(提现说明等)的文字返回
 */
public class GetApplicationMsgRes {
    private int code;
    private String msg;
    public String obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
