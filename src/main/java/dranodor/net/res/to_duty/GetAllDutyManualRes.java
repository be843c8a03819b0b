/*
 * Maps the duty manual list response, where result is a flat list of entries each holding only a
 * url and a name.
 */
package dranodor.net.res.to_duty;

import java.util.ArrayList;

public class GetAllDutyManualRes {
    /**
     * success : true
     * message : 请求成功
     * code : 200
     * timestamp : 1611953758453
     */

    public boolean success;
    public String message;
    public int code;
    public ArrayList<AllDutyManualObj> result;
    public String timestamp;

    public static class AllDutyManualObj {
        public String url;
        public String name;
    }
}
