/*
 * Request object naming an order detail id and a survey id with plain accessors, plus a public
 * userId that has no accessors and is left out of toString.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class ValuationPdfListReq extends MBaseReq {

    //订单id
    private String orderDetailId;
    //调查id
    private String surveyId;
    /**
     * Public, so it is set by direct assignment rather than through a setter.
     */
    public String userId;

    @Override
    public String toString() {
        return "ValuationPdfListReq{" +
                "orderDetailId='" + orderDetailId + '\'' +
                ", surveyId='" + surveyId + '\'' +
                '}';
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }
}
