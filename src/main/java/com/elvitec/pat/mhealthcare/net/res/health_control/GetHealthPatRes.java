/*
 * Holds a patient-list response as plain public fields with no logic of their own, so whatever
 * decodes the reply writes them directly. The same GetHealthPatDetail type serves both the
 * top-level list and obj's healthMemberDocVoList, so one reader can handle records from either
 * place.
 */
package com.elvitec.pat.mhealthcare.net.res.health_control;

import java.util.ArrayList;

public class GetHealthPatRes {
    public int code;
    public ArrayList<GetHealthPatDetail> list;
    public String msg;
    public GetHealthPatObj obj;

    /**
     * Every field is a String, including prices, counts and times such as servicePrice and
     * surplusNumber, so numeric use needs parsing plus a null check.
     */
    public static class GetHealthPatDetail {
        public String centerNumber;
        public String changeEndTime;
        public String changeMemberSex;
        public String changeSex;
        public String changeStartTime;
        public String changeStatus;
        public String docId;
        public String docName;
        public String endTime;
        public String familyDocNumber;
        public String hosId;
        public String hosName;
        public String id;
        public String idNumber;
        public String linkPhone;
        public String memberId;
        public String memberName;
        public String memberPhone;
        public String orderNumber;
        public String serviceDuration;
        public String serviceIntroduce;
        public String serviceName;
        public String serviceNumber;
        public String servicePackId;
        public String servicePrice;
        public String sex;
        public String startTime;
        public String status;
        public String surplusNumber;
    }

    /**
     * One page of results: amout is an int, pageNum is text, and lastPage marks the page after
     * which no further page follows.
     */
    public static class GetHealthPatObj {
        public int amout;
        public ArrayList<GetHealthPatDetail> healthMemberDocVoList;
        public boolean lastPage;
        public String pageNum;
    }
}
