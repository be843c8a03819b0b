/*
 * Request object for a valuation submission, holding the order detail id, two seal data strings
 * and a signed PDF id as private strings with plain accessors. Nothing is encoded or checked, so
 * the seal data is kept exactly as set.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class ValuationSubmitReq extends MBaseReq {

    private String orderDetailId;
    /**
     * personSealData is set through setPersonSealData at the end of the class and printed by
     * toString together with the other three fields.
     */
    private String  personSealData;
    /*
     *护士图片路径
     */
    private String organizeSealData;
    /*
     * 提交后返回的pdfId
     */
    private String signPdfId;

    public String getSignPdfId() {
        return signPdfId;
    }

    public void setSignPdfId(String signPdfId) {
        this.signPdfId = signPdfId;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getPersonSealData() {
        return personSealData;
    }

    @Override
    public String toString() {
        return "ValuationSubmitReq{" +
                "signPdfId='" + signPdfId + '\'' +
                ", orderDetailId='" + orderDetailId + '\'' +
                ", personSealData='" + personSealData + '\'' +
                ", organizeSealData='" + organizeSealData + '\'' +
                '}';
    }

    public String getOrganizeSealData() {
        return organizeSealData;
    }

    public void setOrganizeSealData(String organizeSealData) {
        this.organizeSealData = organizeSealData;
    }

    public void setPersonSealData(String personSealData) {
        this.personSealData = personSealData;
    }
}
