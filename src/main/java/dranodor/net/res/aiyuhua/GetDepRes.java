/*
 * Department response with an int code and a list of top-level groups, each group holding its own
 * department entries.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetDepRes {
    public int code;
    public String msg;
    public ArrayList<DepObjDe> list;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static  class DepObjDe implements Serializable {
        public String id;
        public String deptCode;
        public String deptName;
        public ArrayList<DepObj> operatingDatas;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static  class DepObj implements Serializable {
        public String deptCode;
        public String deptName;
        public String sumDeptCode;
        public String sumDeptName;
        public String type;
        public String highEnd;
        public String stopUsing;
        /**
         * Starts true on every new DepObj, including ones built by JSON parsing, so a department
         * begins checked unless the JSON or the caller sets it to false.
         */
        public boolean mIsChecked=true;
    }
}
