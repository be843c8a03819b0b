/*
 * Request object for a three-element verification tied to an order, holding the order detail id,
 * type, name, identity number, mobile number, verification code, flowId and isExist as private
 * strings. Every field has a getter and setter that read or write it directly, and toString prints
 * all eight. Nothing is validated here, so the formats of the identity and mobile numbers depend
 * on the caller.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class ValuationVarifyThreeReq extends MBaseReq {

    /** 订单id*/
    private String orderDetailId;
    /**
     * type, name and idNo carry no comments of their own; all three are plain strings stored
     * exactly as set and null until assigned.
     */
    private String type;
    private String name;
    private String idNo;
    /** 手机号码*/
    private String mobileNo;

    /**验证码*/
    private String authcode;

    /**三要素请求id*/
    private String flowId;

    /***三要素 是否验证成功*/
    private String isExist;

    /**
     * Fields print in a different order from their declarations, starting with name; a field never
     * set prints as null.
     */
    @Override
    public String toString() {
        return "ValuationVarifyThreeReq{" +
                "name='" + name + '\'' +
                ", idNo='" + idNo + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", authcode='" + authcode + '\'' +
                ", orderDetailId='" + orderDetailId + '\'' +
                ", type='" + type + '\'' +
                ", flowId='" + flowId + '\'' +
                ", isExist='" + isExist + '\'' +
                '}';
    }

    public String getAuthcode() {
        return authcode;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getIsExist() {
        return isExist;
    }

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
