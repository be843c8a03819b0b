/*
 * Maps the paged list of the user's own duty records: result wraps total and current counts and a
 * list of MyRecordObj summary rows.
 */
package dranodor.net.res.to_duty;

import java.util.ArrayList;

public class GetMyRecordRes {
    /**
     * success : true
     * message : 查询交接班数据成功！
     * code : 200
     * timestamp : 1614326920389
     */

    public boolean success;
    public String message;
    public int code;
    public MyRecordObj2 result;
    public String timestamp;

    public static class MyRecordObj2 {
        /**
         * total : 0
         * current : 1
         */

        public int total;
        public int current;
        public ArrayList<MyRecordObj> records;
    }

    /**
     * Every value is declared as String, including createTime and businessTime, which the sample
     * shows as millisecond timestamps. Callers must parse these before any date arithmetic. flag
     * is the only boolean.
     */
    public static class MyRecordObj {
        /**
         * createTime : 1613609254000
         * id : 3631e0aed6030a50caaa7f9ff8ea18d9
         * dutyName : aaaaaaaab787a8a57e4978f82824adb1
         * dutyCode : W17_012
         * infectAdult : a8de681f037f6e2a99ea2c3546c59e99
         * infectChild : a8de681f037f6e2a99ea2c3546c59e99
         * businessTime : 1613491200000
         * dutyContent : 700d48baaba712d781dff21261d08622
         * flag : true
         */

        public String createBy;
        public String createTime;
        public String id;
        public String dutyName;
        public String dutyCode;
        public String dutyLeader;
        public String dutyLeaderName;
        public String infectAdult;
        public String infectChild;
        public String businessTime;
        public String dutyContent;
        public boolean flag;
    }
}
