/*
 * Request that saves one duty record. It holds header fields, two integer infection counts, and
 * four lists of record objects that reuse the GetRecordDeRes response types.
 */
package dranodor.net.req.to_duty;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

import dranodor.net.res.to_duty.GetRecordDeRes;

public class SaveDutyReq extends MBaseReq {
    public String id;
    public String dutyCode;	//值班类别
    public String dutyLeader;	//值班主任id
    public String dutyLeaderName;	//值班主任name
    public String dutyContent;	//值班内容
    /**
     * Child and adult counts are ints, so they are 0 when unset, while the string fields stay
     * null.
     */
    public int infectChild;
    public int infectAdult;
    public String dutyName;	//值班人姓名
    public String mobile;	//值班人手机号
    public String businessTime;

    public ArrayList<GetRecordDeRes.RegRecordObj> regNumList;	//实时挂号人数
    public ArrayList<GetRecordDeRes.InNumRecordObj> inNumList;	//实时住院人数
    public ArrayList<GetRecordDeRes.DailyRecordObj> dailyList;	//值班记录
    public ArrayList<GetRecordDeRes.ComplaintRecordObj> complaintList;


}
