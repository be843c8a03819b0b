/*
 * Request object for starting a service, holding the order detail id and the door longitude as
 * private strings with plain accessors.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

//开始服务请求
public class NurseStartServiceReq extends MBaseReq {

    /**
     * 订单id
     */
    private String orderDetailId;
    /**
     * 当前地址上门经度
     */
    private String doorLongitude;

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getDoorLongitude() {
        return doorLongitude;
    }

    public void setDoorLongitude(String doorLongitude) {
        this.doorLongitude = doorLongitude;
    }

    /**
     * Both values print inside single quotes, and a field never set shows as null.
     */
    @Override
    public String toString() {
        return "NurseStartServiceReq{" +
                "orderDetailId='" + orderDetailId + '\'' +
                ", doorLongitude='" + doorLongitude + '\'' +
                '}';
    }
}
