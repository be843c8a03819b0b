/*
 * Reply for a single push message's details; obj is one PatMessageRes.PatMessageDetails item from
 * the shared base module.
 */
package com.example.mnurse.net.res.nurse;

import modulebase.net.res.message.PatMessageRes;

/**
 * 一条推送消息的详情
 */
public class PatMessageDetailsRes {
    private int code;
    private String msg;
    private PatMessageRes.PatMessageDetails obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PatMessageRes.PatMessageDetails getObj() {
        return obj;
    }
}
