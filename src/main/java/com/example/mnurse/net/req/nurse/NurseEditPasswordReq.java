/*
 * Request object for changing a password, holding the phone number, new password and verification
 * code as public strings. Callers can assign these directly or through the matching accessors, and
 * nothing is checked here.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class NurseEditPasswordReq extends MBaseReq {

    //修改的手机号
    public String phone;
    //修改的密码
    public String nursePassword;
    //验证码
    public String captchaCode;

    public String getNursePassword() {
        return nursePassword;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNursePassword(String nursePassword) {
        this.nursePassword = nursePassword;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }

    public void setCaptchaCode(String captchaCode) {
        this.captchaCode = captchaCode;
    }

    /**
     * All three fields appear in the output, the password and code included, each wrapped in
     * single quotes.
     */
    @Override
    public String toString() {
        return "NurseEditPasswordReq{" +
                "phone='" + phone + '\'' +
                ", nursePassword='" + nursePassword + '\'' +
                ", captchaCode='" + captchaCode + '\'' +
                '}';
    }
}
