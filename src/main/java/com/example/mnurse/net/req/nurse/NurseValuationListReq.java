/*
 * Request body for the questions of an assessment form or consent form for one order. userId is
 * public and written directly. toString prints only type and orderDetailId, so userId does not
 * appear in its output.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

/*
 *查询评估单/知情同意书题目请求
 */
public class NurseValuationListReq extends MBaseReq {

    //用户id(患者端签署时)
    public String userId;
    //1评估单 2知情同意书
    private String type;
    //订单id
    private String orderDetailId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    @Override
    public String toString() {
        return "NurseValuationListReq{" +
                "type='" + type + '\'' +
                ", orderDetailId='" + orderDetailId + '\'' +
                '}';
    }
}
