/*
 * Holds one physical-report order as the server sends it: buyer name and mobile, order number and
 * title, report type and name, raw and display status, display texts for time and price, seconds
 * left to pay, and the index detail object. It is Serializable, so an order can be put into an
 * Intent or Bundle extra. PhysicalListRes.OrderDetails extends it to reuse the same fields in list
 * rows. status is the only field with a setter, so a caller can change it locally.
 */
package com.example.mnurse.net.res.nurse;

import java.io.Serializable;

/**
 * 体检报告订单(examinationOrderVo)
 */
public class PhysicalExaminationSaveOrderReq implements Serializable {
    private String name;
    private String mobile;
    private String orderNumber;
    private String orderTitle;
    //2:全部异常指标 3:全部指标
    private String orderType;
    private String reportName;
    private String status;
    private String changeStatus;
    private String changeCreateTime;
    private String changeReportPrice;
    private String changeServiceTime;
    //剩余支付时间,秒
    private int remainingSeconds;
    private PhysicalExaminationRes.AllIndexsContentDetails examinationAbnormalIndexDetailVo;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getReportName() {
        return reportName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChangeStatus() {
        return changeStatus;
    }

    public String getChangeCreateTime() {
        return changeCreateTime;
    }

    public String getChangeReportPrice() {
        return changeReportPrice;
    }

    public String getChangeServiceTime() {
        return changeServiceTime;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public PhysicalExaminationRes.AllIndexsContentDetails getExaminationAbnormalIndexDetailVo() {
        return examinationAbnormalIndexDetailVo;
    }
}
