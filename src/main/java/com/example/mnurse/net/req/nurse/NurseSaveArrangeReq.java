/*
 * Request body that saves the time slots a nurse cannot take orders in, together with the usual
 * address. The list is stored as given, not copied, so later changes to that list show up in this
 * body.
 */
package com.example.mnurse.net.req.nurse;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/*
 *保存不可接单时间请求
 */
public class NurseSaveArrangeReq extends MBaseReq {

    //护士id
    private String nurseId;
    //常住地址
    private String usualAddress;
    //选中的时间段
    private ArrayList<String> scheduleList;

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public String getUsualAddress() {
        return usualAddress;
    }

    public void setUsualAddress(String usualAddress) {
        this.usualAddress = usualAddress;
    }

    public ArrayList<String> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(ArrayList<String> scheduleList) {
        this.scheduleList = scheduleList;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, for example scheduleList=[a, b], without
        // quotes around it.
        return "NurseSaveArrangeReq{" +
                "nurseId='" + nurseId + '\'' +
                ", usualAddress='" + usualAddress + '\'' +
                ", scheduleList=" + scheduleList +
                '}';
    }
}
