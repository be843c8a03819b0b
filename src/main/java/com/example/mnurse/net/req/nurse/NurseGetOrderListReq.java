/*
 * Shared request body for queries keyed by a nurse, a doctor or a phone number. Fields that are
 * not set stay null and go out that way beside the common fields of MBaseReq.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

/*
 *护士通用请求(订单列表、护士信息、花园、技能等按护士id查询)
 */
public class NurseGetOrderListReq extends MBaseReq {

    //护士id
    private String nurseId;
    //医生id(医生提现记录)
    private String docId;
    //订单状态,空为全部
    private String status;
    //手机号(发送验证码)
    private String phone;

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // A status left unset prints as status='null', which is not the same text as an empty
        // status.
        return "NurseGetOrderListReq{" +
                "nurseId='" + nurseId + '\'' +
                ", docId='" + docId + '\'' +
                ", status='" + status + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
