/*
 * Carries the ids that one device, blood pressure or authorization request sends. Fields a caller
 * does not set stay null. The four setters are plain assignments, and the remaining public fields
 * are written directly by whoever builds the body.
 */
package com.elvitec.pat.mhealthcare.net.req;

import modulebase.net.req.MBaseReq;

/**
 * Body shared by the device, blood pressure and authorization requests; each request sets service.
 */
public class MyDeviceReq extends MBaseReq {
    public String docId;
    public String loginUserId;
    public String deviceId;
    public String imei;
    public String id;
    public String applyType;
    public String mobile;
    public String docName;
    public String nurseName;

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
