/*
 * Department list response with a string code. Its items carry the same department fields as
 * GetDepRes.DepObj, minus type and the checked flag.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetDepResHis {
    public String code;
    public String message;
    public ArrayList<GetDepObj> itemList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetDepObj {
        public String deptCode;
        public String deptName;
        public String sumDeptCode;
        public String sumDeptName;
        public String highEnd;
        public String stopUsing;
    }
}
