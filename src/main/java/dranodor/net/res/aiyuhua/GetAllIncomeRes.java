/*
 * Income response envelope: a code and message, plus one object that holds a total amount summary
 * and per-item rows taken from GetRegIncomeRes.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAllIncomeRes {
    public String code;
    public String message;
    public GetAllIncomeObj obj;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetAllIncomeObj{
        public TotalIncomeObj totalData;
        public ArrayList<GetRegIncomeRes.GetRegIncomeDes> itemList;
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
}
