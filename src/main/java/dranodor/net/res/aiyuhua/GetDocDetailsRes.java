/*
 * Doctor income detail response. One object holds the doctor's summary with its amount totals,
 * plus a list of per-period rows that sort by their time label.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetDocDetailsRes {
    public String code;
    public String message;
    public GetDocDetailsObj obj;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetDocDetailsObj{
        public DocTotalData totalData;
        public ArrayList<GetDocDetailsDes> itemList;

    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DocTotalData{
        public String docName;
        public String docTitle;
        public String deptName;
        public String medAmount;
        public String assayAmount;
        public String conAmount;
        public String regAmount;
        public String otherAmount;
        public String regNum;
        public String incomeAmount;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetDocDetailsDes implements Comparable<GetDocDetailsDes>{
        public String timeDesc;
        public String medAmount;
        public String assayAmount;
        public String conAmount;
        public String regAmount;
        public String otherAmount;
        public String regNum;
        public String incomeAmount;

        @Override
        public int compareTo(GetDocDetailsDes getDocDetailsDes) {
            // Compares timeDesc as plain strings, so the order is lexicographic, e.g. "10" sorts
            // before "9". A null timeDesc on either side throws NullPointerException.
            return this.timeDesc.compareTo(getDocDetailsDes.timeDesc);
        }
    }
}
