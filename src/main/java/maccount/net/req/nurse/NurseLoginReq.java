/*
 * Nurse login body with no service field of its own; the setters only assign the public fields, so
 * either way of filling it gives the same request.
 */
package maccount.net.req.nurse;

import modulebase.net.req.MBaseReq;

/**
 * 护士登录
 */
public class NurseLoginReq extends MBaseReq {
    public String phone;
    //MD5
    public String nursePassword;
    //推送id
    public String deviceId;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNursePassword(String nursePassword) {
        this.nursePassword = nursePassword;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
