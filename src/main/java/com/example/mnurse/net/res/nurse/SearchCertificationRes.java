/*
 * Reply for the real-name review status; obj is a list of the shared login user-info type, so
 * callers read the same fields they get after login.
 */
package com.example.mnurse.net.res.nurse;

import modulebase.net.res.nurse.NurseLoginRes;

import java.util.ArrayList;

/**
 * 实名认证审核信息,第一组为用户信息
 */
public class SearchCertificationRes {
    private int code;
    private String msg;
    private ArrayList<NurseLoginRes.LoginUserInfo> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<NurseLoginRes.LoginUserInfo> getObj() {
        return obj;
    }
}
