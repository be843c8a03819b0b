/*
 * Holds a management-plan response whose list carries one GetManagementPlanDetail per record, each
 * pairing assessment texts with the doctor name beside them and a few numeric readings.
 */
package com.elvitec.pat.mhealthcare.net.res.health_control;

import java.io.Serializable;
import java.util.ArrayList;

public class GetManagementPlanRes {
    public int code;
    public ArrayList<GetManagementPlanDetail> list;
    public String msg;

    /**
     * Serializable, so a record can be put whole into a Bundle or Intent extra and passed between
     * screens.
     */
    public static class GetManagementPlanDetail implements Serializable {
        public String age;
        /**
         * Numeric readings are boxed Integer, so an absent value stays null, and unboxing it into
         * an int throws NullPointerException.
         */
        public Integer asthmaControlScore;
        public Integer bloodPressureHigh;
        public Integer bloodPressureLow;
        public String changeSex;
        public String comprehensiveAssessments;
        public String comprehensiveDocName;
        public String createTime;
        public Integer glycosylatedHemoglobin;
        public String healthMemberId;
        public String idNumber;
        public String managementPlan;
        public String managementPlanDocName;
        public String name;
        public String nutritionalAssessment;
        public String nutritionalDocName;
        public String otherAssessments;
        public String otherDocName;
        public String phone;
        public String psychologicalAssessment;
        public String psychologicalDocName;
        public String sportsAssessment;
        public String sportsDocName;
    }
}
