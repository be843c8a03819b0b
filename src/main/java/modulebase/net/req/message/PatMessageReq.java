/*
 * Request body with public String fields that stay null until set. Callers fill them through the
 * setters or by direct assignment. pageNum is a String set directly, not through MBasePageReq's
 * setPage(int).
 */
package modulebase.net.req.message;

import modulebase.net.req.MBaseReq;

/**
 * The push messages of a user and the nurse requests that share this body.
 */
public class PatMessageReq extends MBaseReq {
    public String id;
    public String loginUserId;
    public String userType;
    public String msgType;
    public String pageNum;
    public String nurseId;
    public String orderDetailId;
    /**
     * acceptFlag and reason have no setters and are only assigned directly.
     */
    public String acceptFlag;
    public String reason;
    public String phone;
    public String policeMode;
    public String position;
    /**
     * Coordinates are held as text, so the caller converts numbers to strings before setting them.
     */
    public String latitude;
    public String longitude;
    public String doorLongitude;

    /**
     * Each setter only assigns its field, so calling it is the same as writing the public field.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoliceMode(String policeMode) {
        this.policeMode = policeMode;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDoorLongitude(String doorLongitude) {
        this.doorLongitude = doorLongitude;
    }
}
