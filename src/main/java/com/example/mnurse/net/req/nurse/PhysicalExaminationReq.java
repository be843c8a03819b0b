/*
 * Request body for a checkup report or checkup order: id holds whichever record or order id the
 * service expects, with the doctor id beside it, and toString prints both, showing unset ones as
 * 'null'.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

/*
 *体检报告/体检订单请求
 */
public class PhysicalExaminationReq extends MBaseReq {

    //记录id / 订单id
    private String id;
    //医生id
    private String docId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    @Override
    public String toString() {
        return "PhysicalExaminationReq{" +
                "id='" + id + '\'' +
                ", docId='" + docId + '\'' +
                '}';
    }
}
