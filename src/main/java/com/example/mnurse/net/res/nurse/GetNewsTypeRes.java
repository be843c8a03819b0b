/*
 * Only code has a getter; msg is a public field that is read directly.
 */
package com.example.mnurse.net.res.nurse;

/**
 * 接单/拒单的返回,只看结果
 */
public class GetNewsTypeRes {
    private int code;
    public String msg;

    public int getCode() {
        return code;
    }
}
