/*
 * Reply for one page of physical-report orders: each row has its own id, an order id, a creation
 * time, a completion flag and the order itself. OrderDetails adds nothing to
 * PhysicalExaminationSaveOrderReq and only gives the row's order its own type, so list rows and
 * order details read the same fields.
 */
package com.example.mnurse.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 体检报告订单列表(分页)
 */
public class PhysicalListRes {
    private int code;
    private String msg;
    private PhysicalListDetails obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PhysicalListDetails getObj() {
        return obj;
    }

    public static class PhysicalListDetails {
        /**
         * True when no later page exists; a reply without the flag reads as false.
         */
        private boolean lastPage;
        private ArrayList<ListDetails> orderDocList;

        public boolean isLastPage() {
            return lastPage;
        }

        public ArrayList<ListDetails> getOrderDocList() {
            return orderDocList;
        }
    }

    public static class ListDetails implements Serializable {
        private String id;
        private String orderId;
        private String createTime;
        //0未完成
        private String isComplete;
        private OrderDetails examinationOrderVo;

        public String getId() {
            return id;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsComplete() {
            return isComplete;
        }

        public OrderDetails getExaminationOrderVo() {
            return examinationOrderVo;
        }
    }

    /**
     * 列表中的订单,字段同订单详情中的体检订单
     */
    public static class OrderDetails extends PhysicalExaminationSaveOrderReq {
    }
}
