/*
 * Result-only reply: a code and a message, with no payload to read.
 */
package com.example.mnurse.net.res.nurse;

/**
 * 结束体检、退出登录的返回,只看结果
 */
public class PhysicalEndRes {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
