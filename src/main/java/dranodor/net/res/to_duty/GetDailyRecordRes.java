/*
 * Maps the paged daily work list. Its records reuse GetRecordDeRes.DailyRecordObj, so field
 * changes there alter how this list is read.
 */
package dranodor.net.res.to_duty;

import java.util.ArrayList;

public class GetDailyRecordRes {
    /**
     * success : true
     * message : 日常工作列表成功！
     * code : 200
     * timestamp : 1614249210081
     */

    public boolean success;
    public String message;
    public int code;
    public GetDailyRecordObj result;
    public String timestamp;

    public static class GetDailyRecordObj {
        /**
         * total : 1
         * current : 1
         */

        public int total;
        public int current;
        public ArrayList<GetRecordDeRes.DailyRecordObj> records;


    }
}
