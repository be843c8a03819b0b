/*
 * Holds one JSON response: a status code, a message, a success flag and a timestamp, with the
 * payload in result. The payload holds four lists of DataObj rows and two DayInfosObj summaries,
 * one for today and one for yesterday. Most counts and amounts arrive as strings. Only the two
 * rates are doubles.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * 首页信息
 */
public class MainDayInfos {
    public int code;
    public String message;
    public boolean success;
    public String timestamp;
    public MainDayInfosObj result;

    /**
     * Jackson skips payload keys that have no matching field here, so the mapping does not fail on
     * them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MainDayInfosObj {
        public ArrayList<DataObj> amountList;
        public ArrayList<DataObj> inItemList;
        public ArrayList<DataObj> inAmountList;
        public ArrayList<DataObj> itemList;
        public DayInfosObj todayInfo;
        public DayInfosObj yesterdayInfo;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DayInfosObj {
        public String beHosNum;
        public String budgetAmount;
        public String budgetYbAmount;
        public double incomeRate;
        public String inHosAmount;
        public String inHosNum;
        public String regAmount;
        public String regNum;
        public double yibaoRate;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DataObj implements Comparable<DataObj> {
        public String beHosNum;
        public String inHosNum;
        public String inNum;
        public String outHosNum;
        public String regNum;
        public String timeDesc;
        public String totalAmount;
        public String totalRegNum;
        public String type;

        /**
         * Rows are ordered by plain String comparison of timeDesc, character by character. So "09"
         * comes before "10", but "9" comes after "10".
         */
        @Override
        public int compareTo(DataObj o) {
            return timeDesc.compareTo(o.timeDesc);
        }
    }
}
