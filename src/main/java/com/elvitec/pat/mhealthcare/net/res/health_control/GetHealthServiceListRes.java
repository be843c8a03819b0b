/*
 * Models a visit-order list response: code and msg at the top level, and obj holding one page of
 * GetHealthServiceDetail records under coludVisitOrderList, all of whose values are Strings.
 */
package com.elvitec.pat.mhealthcare.net.res.health_control;

import java.util.ArrayList;

public class GetHealthServiceListRes {
    public int code;
    public String msg;
    public GetHealthServiceObj obj;

    public static class GetHealthServiceDetail {
        public String age;
        public String changePlanTime;
        public String changeType;
        public String changeVisitTime;
        public String id;
        public String idNumber;
        public String isVisit;
        public String loginUserId;
        public String orderId;
        public String packageName;
        public String patName;
        public String phone;
        public String planTime;
        public String type;
        public String visitDocName;
        public String visitName;
        public String visitTime;
    }

    /**
     * amout and lastPage are int and boolean, so unset values read as 0 and false rather than
     * null.
     */
    public static class GetHealthServiceObj {
        public int amout;
        public ArrayList<GetHealthServiceDetail> coludVisitOrderList;
        public boolean lastPage;
        public String pageNum;
    }
}
