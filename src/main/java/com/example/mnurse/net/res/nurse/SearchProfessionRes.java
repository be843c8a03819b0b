/*
 * Reply for the professional-qualification review: obj lists certifications using the
 * NurseCertification type nested in the shared login user info.
 */
package com.example.mnurse.net.res.nurse;

import modulebase.net.res.nurse.NurseLoginRes;

import java.util.ArrayList;

/**
 * 职业认证审核信息
 */
public class SearchProfessionRes {
    private int code;
    private String msg;
    private ArrayList<NurseLoginRes.LoginUserInfo.NurseCertification> obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<NurseLoginRes.LoginUserInfo.NurseCertification> getObj() {
        return obj;
    }
}
