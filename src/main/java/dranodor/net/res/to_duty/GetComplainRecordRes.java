/*
 * Maps the paged complaint list. Its records reuse GetRecordDeRes.ComplaintRecordObj, so field
 * changes there alter how this list is read.
 */
package dranodor.net.res.to_duty;

import java.util.ArrayList;

public class GetComplainRecordRes {
    /**
     * success : true
     * message : 查询交接班数据成功！
     * code : 200
     * timestamp : 1614236457423
     */

    public boolean success;
    public String message;
    public int code;
    public GetComplainRecordObj result;
    public String timestamp;

    public static class GetComplainRecordObj {
        /**
         * total : 1
         * current : 1
         */

        public int total;
        public int current;
        public ArrayList<GetRecordDeRes.ComplaintRecordObj> records;

    }
}
