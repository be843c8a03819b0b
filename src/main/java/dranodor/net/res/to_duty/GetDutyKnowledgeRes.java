/*
 * Maps the knowledge question-and-answer response: result holds a total and records, each pairing
 * a question with its answer text.
 */
package dranodor.net.res.to_duty;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

public class GetDutyKnowledgeRes {
    /**
     * success : true
     * message : 智能问答成功！
     * code : 200
     * result : {"total":0,"records":[{"question":"交接班解析","result":"虽远必诛，结果值他"}]}
     * timestamp : 1614251265306
     */

    public boolean success;
    public String message;
    public int code;
    public GetDutyKnowledgeObj result;
    public String timestamp;

    public static class GetDutyKnowledgeObj {
        /**
         * total : 0
         * records : [{"question":"交接班解析","result":"虽远必诛，结果值他"}]
         */

        public int total;
        public ArrayList<DutyKnowledgeObj> records;
    }

    /**
     * Extends MBaseReq, so each record carries that class's members too. Its field named result is
     * this record's answer text, not the envelope's result object.
     */
    public static class DutyKnowledgeObj extends MBaseReq{//dutyKnowledge
        /**
         * question : 交接班解析
         * result : 虽远必诛，结果值他
         */

        public String question;
        public String result;
        public String businessTime;//查询交班记录时专用

    }
}
