/*
 * Request body for raising an alarm by text message or phone call, with the nurse, the target
 * number and the current place. Every field is a string, the coordinates included, so callers turn
 * latitude and longitude into text themselves, and the mode travels as text too.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

/*
 *报警请求(短信报警/电话报警)
 */
public class MsgAlarmReq extends MBaseReq {

    //护士id
    private String nurseId;
    //报警号码
    private String phone;
    //报警方式 1短信 2电话
    private String policeMode;
    //当前地址
    private String position;
    //纬度
    private String latitude;
    //经度
    private String longitude;

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPoliceMode() {
        return policeMode;
    }

    public void setPoliceMode(String policeMode) {
        this.policeMode = policeMode;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Prints every field, each in quotes, and shows an unset one as 'null'; for example, a
        // body with only phone set prints nurseId='null' first.
        return "MsgAlarmReq{" +
                "nurseId='" + nurseId + '\'' +
                ", phone='" + phone + '\'' +
                ", policeMode='" + policeMode + '\'' +
                ", position='" + position + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
