/*
 * Request object carrying one value, the patient's identity card number, through a plain getter
 * and setter; toString prints only that field.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class CheckPatientHistoryReq extends MBaseReq {

    /**患者身份证*/
    private String patientIdNumber;

    public String getPatientIdNumber() {
        return patientIdNumber;
    }

    @Override
    public String toString() {
        return "CheckPatientHistoryReq{" +
                "patientIdNumber='" + patientIdNumber + '\'' +
                '}';
    }

    public void setPatientIdNumber(String patientIdNumber) {
        this.patientIdNumber = patientIdNumber;
    }
}
