/*
 * Main dashboard response. It holds today's and yesterday's summaries side by side, plus a list of
 * per-period rows with a type and patient counts that sort by time label.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMainInfoRes {
    public String code;
    public String message;
    public MainInfo obj;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MainInfo{
        public MainInfoDays todayInfo;
        public MainInfoDays yesterdayInfo;
        public ArrayList<MainInfoDes> itemList;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MainInfoDes implements Comparable<MainInfoDes>{
        public String timeDesc;
        public String type;
        public String regNum;
        public String inHosNum;
        public String outHosNum;
        public String beHosNum;
        public String inNum;

        @Override
        public int compareTo(MainInfoDes mainInfoDes) {
            return this.timeDesc.compareTo(mainInfoDes.timeDesc);
        }

    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MainInfoDays{
        public String regAmount;
        public String inHosAmount;
        public String regNum;
        public String inHosNum;
        public String beHosNum;
    }
}
