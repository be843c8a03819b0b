/*
 * Paged schedule-date query giving department id, doctor id and department name. Its service value
 * is assigned in ReferralDateTask.init, not declared here.
 */
package mpat.net.req.referral;

import modulebase.net.req.MBasePageReq;

/**
 * 申请转诊转诊排班请求体
 */
public class ReferralGetDateReq extends MBasePageReq {
    /**
     * 转诊科室id
     */
    public String deptid;
    /**
     * 转诊医生id
     */
    public String docid;
    /**
     * 转诊科室名称
     */
    public String deptname;

    @Override
    public String toString() {
        return "ReferralGetDateReq{" +
                "deptid='" + deptid + '\'' +
                ", docid='" + docid + '\'' +
                ", deptname='" + deptname + '\'' +
                '}';
    }
}
