/*
 * Request object for consumables details that also carries an answer JSON string and a submit
 * flag, plus two nested holders for survey answers. ValuationAnswer groups an order detail id and
 * survey title id with a list of ValuationAnswerDetail entries, each holding a question id and a
 * value. No code here turns those holders into answerJsonStr; that string is stored as set.
 * consumablesId is reached through two accessor pairs that read and write the same field.
 */
package com.example.mnurse.net.req.nurse;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/*
 *耗材详情请求
 */
public class ToolsDetailsReq extends MBaseReq {

    /**
     * Public with no accessors, set by direct assignment; it does not appear in toString output.
     */
    public String userId;
    //耗材id
    private String consumablesId;

    private String answerJsonStr;

    private String isSubmit;

    @Override
    public String toString() {
        return "ToolsDetailsReq{" +
                "consumablesId='" + consumablesId + '\'' +
                ", answerJsonStr='" + answerJsonStr + '\'' +
                ", isSubmit='" + isSubmit + '\'' +
                '}';
    }

    public String getConsumablesId() {
        return consumablesId;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    /**
     * The parameter is named classificationDetailId, but the value lands in consumablesId, the
     * same field setClassificationDetailId writes.
     */
    public void setConsumablesId(String classificationDetailId) {
        this.consumablesId = classificationDetailId;
    }

    public String getAnswerJsonStr() {
        return answerJsonStr;
    }

    public void setAnswerJsonStr(String answerJsonStr) {
        this.answerJsonStr = answerJsonStr;
    }

    /**
     * Alias pair for consumablesId: the getter returns it and the setter replaces it, so whichever
     * setter runs last decides the value.
     */
    public String getClassificationDetailId() {
        return consumablesId;
    }

    public void setClassificationDetailId(String classificationDetailId) {
        this.consumablesId = classificationDetailId;
    }

    public static class ValuationAnswer {
        private String orderDetailId;
        private String surveyTitleId;
        /**
         * Stored as the reference passed to setAnswerList and null until then, so code iterating
         * getAnswerList must handle null.
         */
        private ArrayList<ValuationAnswerDetail> answerList;

        public String getOrderDetailId() {
            return orderDetailId;
        }

        public void setOrderDetailId(String orderDetailId) {
            this.orderDetailId = orderDetailId;
        }

        public String getSurveyTitleId() {
            return surveyTitleId;
        }

        public void setSurveyTitleId(String surveyTitleId) {
            this.surveyTitleId = surveyTitleId;
        }

        public ArrayList<ValuationAnswerDetail> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(ArrayList<ValuationAnswerDetail> answerList) {
            this.answerList = answerList;
        }
    }

    /**问题跟答案
     */
    public static class ValuationAnswerDetail {
        private String questionId;
        private String questionValue;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        @Override
        public String toString() {
            return "ValuationAnswerDetail{" +
                    "questionId='" + questionId + '\'' +
                    ", questionValue='" + questionValue + '\'' +
                    '}';
        }

        public String getQuestionValue() {
            return questionValue;
        }

        public void setQuestionValue(String questionValue) {
            this.questionValue = questionValue;
        }
    }

}
