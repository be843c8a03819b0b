/*
 * Inpatient headcount response: a total block with current, admitted and discharged counts, and
 * per-department rows with the same counts.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetInhosPersonRes {
    public String code;
    public String message;
    public GetInhosPersonObj obj;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetInhosPersonObj{
        public GetInhosPersonTotal totalData;
        public ArrayList<GetInhosPersonDes> itemList;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetInhosPersonTotal{
        public String inNum;//当前
        public String inHosNum;//今日入院
        public String outHosNum;//今日出院
        /**
         * The serious and critical counts are ints and default to 0 when absent, while the other
         * counts are strings and stay null.
         */
        public int bzNum;//病重人数
        public int bwNum;//病危人数
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetInhosPersonDes{
        /**
         * Each row is identified by department name and code.
         */
        public String deptName;
        public String deptCode;
        public String inHosNum;
        public String outHosNum;
        public String inNum;
        public int bzNum;//病重人数
        public int bwNum;//病危人数

    }
}
