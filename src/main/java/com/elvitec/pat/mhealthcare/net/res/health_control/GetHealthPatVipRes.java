/*
 * Carries a member-list response shaped like GetHealthPatRes but with its own detail type and no
 * top-level list, so records are reached only through obj.healthMemberDocVoList.
 */
package com.elvitec.pat.mhealthcare.net.res.health_control;

import java.util.ArrayList;

public class GetHealthPatVipRes {
    public int code;
    public String msg;
    public GetHealthPatVipObj obj;

    public static class GetHealthPatVipDetail {
        public String age;
        public String centerNumber;
        public String changeDiagnosis;
        public String changeSex;
        public String createTime;
        public String docName;
        public String familyDocNumber;
        public String healthCard;
        public String id;
        public String idNumber;
        public String linkPhone;
        public String memberId;
        public String memberName;
        public String orderNumber;
        public String serviceIntroduce;
        public String serviceName;
        public String servicePrice;
        public String status;
    }

    /**
     * An unset obj reference stays null, so check it before reaching the list.
     */
    public static class GetHealthPatVipObj {
        public int amout;
        public ArrayList<GetHealthPatVipDetail> healthMemberDocVoList;
        public boolean lastPage;
        public String pageNum;
    }
}
