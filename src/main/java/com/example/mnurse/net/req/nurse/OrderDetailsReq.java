/*
 * Request object for order details, holding an order detail id and a parent-order flag as private
 * strings.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

//订单详情请求
public class OrderDetailsReq extends MBaseReq{

    //订单id
    private String orderDetailId;
    //是否是父订单
    private String isParentOrder;


    /**
     * Named for orderId but backed by orderDetailId; setOrderId writes the same field, and
     * toString labels it orderId.
     */
    public String getOrderId() {
        return orderDetailId;
    }

    public String getIsParentOrder() {
        return isParentOrder;
    }

    public void setIsParentOrder(String isParentOrder) {
        this.isParentOrder = isParentOrder;
    }

    @Override
    public String toString() {
        return "OrderDetailsReq{" +
                "orderId='" + orderDetailId + '\'' +
                ", isParentOrder='" + isParentOrder + '\'' +
                '}';
    }

    public void setOrderId(String orderId) {
        this.orderDetailId = orderId;
    }
}
