/*
 * Registration income response with a flat list of GetRegIncomeDes rows. GetAllIncomeRes uses the
 * same row type for its items.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetRegIncomeRes {
    public String code;
    public String message;
    public ArrayList<GetRegIncomeDes> itemList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetRegIncomeObj{
        public TotalIncomeObj totalData;
        public ArrayList<GetRegIncomeDes> itemList;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TotalIncomeObj{
        public String inHosAmount;
        public String medAmount;
        public String assayAmount;
        public String conAmount;
        public String regAmount;
        public String outAmount;
        public String otherAmount;
        public String allAmount;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetRegIncomeDes implements Serializable{
        public String deptName;
        public String deptCode;
        public String docName;
        public String docCode;
        public String regAmount;
        public String medAmount;
        public String conAmount;
        public String assayAmount;
        public String otherAmount;
        public String regNum;
        public String incomeAmount;
        public ArrayList<GetPatTypeRes.GetPatTypeDe> patTypeList;
        public ArrayList<GetPatTypeRes.GetPatTypeDe> patTypeList2;
        /**
         * Stays null when absent from the JSON, and the nesting ends wherever docList is null or
         * empty.
         */
        public ArrayList<GetRegIncomeDes> docList;
    }
}
