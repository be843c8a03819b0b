/*
 * Result-only reply with a code and a message and no payload.
 */
package com.example.mnurse.net.res.nurse;

/**
 * 发送/校验评估验证码的返回,只看结果
 */
public class ValuationVarifyMsgRes {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
