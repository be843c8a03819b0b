/*
 * Request object holding a nurse's licence details: the nurse id, licence number, registration and
 * effective times, and two page URLs. All six fields are public, so callers may assign them
 * directly or go through the setters; both paths change the same value. Nothing is validated or
 * converted, and the times stay as text in whatever format the caller supplies. toString prints
 * all six fields in declaration order.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class NurseSaveProfessionReq extends MBaseReq {

    /**
     * Identifies the nurse the licence data belongs to; like every field here, it is public and
     * stays null until assigned.
     */
    public String nurseId;
    /*执照编号*/
    public String licenseNumber;
    /*注册时间*/
    public String registrationTime;
    /*有效时间*/
    public String effectiveTime;
    /*套打注册页*/
    public String registrationPageUrl;
    /*套打续页*/
    public String continuationPageUrl;

    @Override
    public String toString() {
        return "NurseSaveProfessionReq{" +
                "nurseId='" + nurseId + '\'' +
                ", licenseNumber='" + licenseNumber + '\'' +
                ", registrationTime='" + registrationTime + '\'' +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", registrationPageUrl='" + registrationPageUrl + '\'' +
                ", continuationPageUrl='" + continuationPageUrl + '\'' +
                '}';
    }

    public String getNurseId() {
        return nurseId;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getRegistrationTime() {
        return registrationTime;
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getRegistrationPageUrl() {
        return registrationPageUrl;
    }

    public void setRegistrationPageUrl(String registrationPageUrl) {
        this.registrationPageUrl = registrationPageUrl;
    }

    public String getContinuationPageUrl() {
        return continuationPageUrl;
    }

    public void setContinuationPageUrl(String continuationPageUrl) {
        this.continuationPageUrl = continuationPageUrl;
    }


    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }
}
