/*
 * Reply for one physical-report order: a refund flag and the order, typed as
 * PhysicalExaminationSaveOrderReq itself rather than the list's OrderDetails subclass, so orders
 * from a list and from this reply share one field set.
 */
package com.example.mnurse.net.res.nurse;

/**
 * 体检报告订单详情
 */
public class PhysicalOrderDetailsRes {
    private int code;
    private String msg;
    private PhysicalOrderDetails obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PhysicalOrderDetails getObj() {
        return obj;
    }

    public static class PhysicalOrderDetails {
        //1可退款
        private String isRefund;
        private PhysicalExaminationSaveOrderReq examinationOrderVo;

        public String getIsRefund() {
            return isRefund;
        }

        public PhysicalExaminationSaveOrderReq getExaminationOrderVo() {
            return examinationOrderVo;
        }
    }
}
