/*
 * Registration response: a total block that reuses the day summary from GetMainInfoRes, plus
 * per-department rows with a registration amount and count.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetRegRes {
    public String code;
    public String message;
    public GetRegObj obj;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetRegObj{
        public GetMainInfoRes.MainInfoDays totalData;
        public ArrayList<GetRegDes> itemList;
    }

    /**
     * Rows keep the amount and the count as strings, unlike the int counts in GetInhosPersonRes.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetRegDes{
        public String deptName;
        public String deptCode;
        public String regAmount;
        public String regNum;
    }
}
