/*
 * Maps the list of duty content options, each giving value, text and title strings, plus a
 * selection flag kept beside them.
 */
package dranodor.net.res.to_duty;

import java.util.ArrayList;

public class GetDutyContentRes {
    /**
     * success : true
     * message : 请求接班详情成功！
     * code : 200
     * result : [{"value":"2","text":"已接班","title":"content"},{"value":"2","text":"已接班","title":"orderStatus"},{"value":"3","text":"取消报到","title":"reportStatus"}]
     * timestamp : 1613523486829
     */

    public boolean success;
    public String message;
    public int code;
    public ArrayList<GetDutyContentObj> result;
    public String timestamp;

    public static class GetDutyContentObj {
        /**
         * Starts false for every parsed option; the sample payload has no such key, so it changes
         * only when code sets it.
         */
        public boolean mSelected = false;
        /**
         * value : 2
         * text : 已接班
         * title : content
         */

        public String value;
        public String text;
        public String title;

    }
}
