/*
 * Request body for submitting an application that names an applying user, a granting user and
 * device types, with a conclusion field. Fields are public with getters and setters, and toString
 * prints all six for logging. setDeviceTypeList stores the caller's list object itself, so later
 * changes to that list show up in this request.
 */
package com.elvitec.pat.mhealthcare.net.req.authorize;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class SubmitApplicationReq extends MBaseReq {
    public String applyUserId;
    public String grantUserId;
    public String deviceTypeId;
    public String id;
    public String conclusion;
    /**
     * Null until set, in which case toString prints null; the getter returns the same list object
     * the setter received.
     */
    public ArrayList<String> deviceTypeList;

    @Override
    public String toString() {
        return "SubmitApplicationReq{" +
                "applyUserId='" + applyUserId + '\'' +
                ", grantUserId='" + grantUserId + '\'' +
                ", deviceTypeId='" + deviceTypeId + '\'' +
                ", id='" + id + '\'' +
                ", conclusion='" + conclusion + '\'' +
                ", deviceTypeList=" + deviceTypeList +
                '}';
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getId() {
        return id;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getGrantUserId() {
        return grantUserId;
    }

    public void setGrantUserId(String grantUserId) {
        this.grantUserId = grantUserId;
    }

    public ArrayList<String> getDeviceTypeList() {
        return deviceTypeList;
    }

    public void setDeviceTypeList(ArrayList<String> deviceTypeList) {
        this.deviceTypeList = deviceTypeList;
    }
}
