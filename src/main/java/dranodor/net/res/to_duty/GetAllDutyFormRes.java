/*
 * Maps the duty form list response: result holds total and current counts plus records, each with
 * an id, a stored file path, a month and a URL.
 */
package dranodor.net.res.to_duty;

import java.util.ArrayList;

public class GetAllDutyFormRes {
    /**
     * success : true
     * message : 请求成功
     * code : 200
     * timestamp : 1614249032598
     */

    public boolean success;
    public String message;
    public int code;
    public GetAllDutyFormObj result;
    public String timestamp;

    public static class GetAllDutyFormObj {
        /**
         * total : 68
         * current : 1
         */

        public int total;
        public int current;
        public ArrayList<AllDutyFormObj> records;
    }

    public static class AllDutyFormObj {
        /**
         * createTime : 1612714861294
         * id : 8425318323c2492d952a22578c284dd9
         * filePath : spm-common/superviseTask/202102/d77f6e6b-0b76-4f07-818f-9110df126330.xlsx
         * month : 2020_11
         */

        public String id;
        public String filePath;
        /**
         * The sample writes month as an underscore-joined year and month, a plain string rather
         * than a date, so it must be parsed before comparing.
         */
        public String month;
        public String filePathUrl;
    }
}
