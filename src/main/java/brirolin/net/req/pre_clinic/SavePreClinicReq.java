/*
 * Holds a clinic prescription to save. diagnosisList and prescriptionDetailList are single strings
 * that hold JSON, so callers must serialize those lists themselves. allergyHistoryList, by
 * contrast, is a real list of strings.
 */
package brirolin.net.req.pre_clinic;

import java.util.ArrayList;

import modulebase.net.req.MBasePageReq;

//保存处方
public class SavePreClinicReq extends MBasePageReq {
    public String patId;
    public String bookId;//预定id
    public String patientNumber;//就诊卡号
    public String compatId;
    public String diagnosisList;//[{“diseaseName”:”肺结核”,”isChronic”:”1”,”diseaseName”:”肺结1核”,”isChronic”:”1”}]
    public String allergicDrugs;
    public ArrayList<String> allergyHistoryList;
    public String prescriptionDate;
    public String workCate;//   : 1-普通 2-专家 3-特诊 4-名医 5--义诊 6--网络
    public String prescriptionDetailList;//处方明细 JSON
    public String pharmacyCode;
    public String tcmDosage;
    public String compatAddress;
    public String transType;
}
