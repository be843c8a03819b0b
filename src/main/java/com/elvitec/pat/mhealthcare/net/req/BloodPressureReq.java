/*
 * Request body for a blood pressure data query, carrying user, device, date range and grouping
 * fields, all as strings. imei, starttime, endtime, num and group start with fixed values, so any
 * request that does not overwrite them sends those defaults. Fields are public and also have
 * getters and setters, so either style of access reaches the same values.
 */
package com.elvitec.pat.mhealthcare.net.req;

import modulebase.net.req.MBaseReq;

public class BloodPressureReq extends MBaseReq {

    public String loginUserId;
    public String periodType;
    /**
     * Every new instance carries this fixed device value until setImei replaces it.
     */
    public String  imei          = "866801040315115";
    /**
     * Dates are year-month-day text; unless setStarttime and setEndtime are called, the query uses
     * this fixed range.
     */
    public String starttime = "2019-10-01";
    public String endtime = "2019-12-23";
    /**
     * The count is sent as text rather than a number, so callers pass a string such as "30" to
     * setNum.
     */
    public String num="60";
    /**
     * Defaults to "a"; setGroup replaces it.
     */
    public String group="a";
    public String applyUserId;
    public String grantUserId;
    public String id;
    public String deviceTypeId;

    public String getGroup() {
        return group;
    }

    @Override
    public String toString() {
        // The loginUserId value is printed under the label docId, so logs show a docId entry
        // holding the login user id.
        return "BloodPressureReq{" +
                "docId='" + loginUserId + '\'' +
                ", periodType='" + periodType + '\'' +
                ", imei='" + imei + '\'' +
                ", starttime='" + starttime + '\'' +
                ", endtime='" + endtime + '\'' +
                ", num='" + num + '\'' +
                ", group='" + group + '\'' +
                ", applyUserId='" + applyUserId + '\'' +
                ", grantUserId='" + grantUserId + '\'' +
                ", id='" + id + '\'' +
                ", deviceTypeId='" + deviceTypeId + '\'' +
                '}';
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getGrantUserId() {
        return grantUserId;
    }

    public void setGrantUserId(String grantUserId) {
        this.grantUserId = grantUserId;
    }

    public String getId() {
        return id;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getPeriodType() {
        return periodType;
    }

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
