/*
 * Request object for ending a service, holding orderDetailId, nurseContent, isKeepVisit, imageUrl,
 * endLongitude, endServiceAddress and isSuccess as private strings with plain accessors.
 * endLongitude has two accessor pairs, getEndLongitude/setEndLongitude and
 * getEndDoorLongitude/setEndDoorLongitude, which read and write the same field, so a value set
 * through either pair is seen through both. toString lists all seven fields.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

/*
 *结束服务接口
 */
public class NurseEndServiceReq extends MBaseReq {

    /*订单详情id*/
    private String orderDetailId;

    private String nurseContent;

    private String isKeepVisit;

    private String imageUrl;
    /*当前经度*/
    private String endLongitude;
    /*结束地址*/
    private String endServiceAddress;
    /*是否成功*/
    private String isSuccess;

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getIsKeepVisit() {
        return isKeepVisit;
    }

    public void setIsKeepVisit(String isKeepVisit) {
        this.isKeepVisit = isKeepVisit;
    }

    @Override
    public String toString() {
        return "NurseEndServiceReq{" +
                "orderDetailId='" + orderDetailId + '\'' +
                ", nurseContent='" + nurseContent + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", endLongitude='" + endLongitude + '\'' +
                ", endServiceAddress='" + endServiceAddress + '\'' +
                ", isSuccess='" + isSuccess + '\'' +
                ", isKeepVisit='" + isKeepVisit + '\'' +
                '}';
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getNurseContent() {
        return nurseContent;
    }

    /**
     * Alias of getEndLongitude: it returns the same endLongitude field, so the two getters never
     * disagree.
     */
    public String getEndDoorLongitude() {
        return endLongitude;
    }

    /**
     * Writes endLongitude, replacing anything set through setEndLongitude; whichever of the two
     * setters runs last decides the value.
     */
    public void setEndDoorLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getEndServiceAddress() {
        return endServiceAddress;
    }

    public void setEndServiceAddress(String endServiceAddress) {
        this.endServiceAddress = endServiceAddress;
    }

    public void setNurseContent(String nurseContent) {
        this.nurseContent = nurseContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
