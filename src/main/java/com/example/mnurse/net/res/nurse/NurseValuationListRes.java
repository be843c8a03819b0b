/*
 * Models the reply that carries an assessment or consent form with the answers already filled in.
 * The tree runs ResultListObj, then groups with a heading, then wrapper entries that each hold one
 * question, then that question's options. Most fields are read-only strings, but a question's
 * answer and an option's checked state and its two entered values have setters, so a screen can
 * keep edits in the same objects it received. Flags such as isMust and isOption are strings, not
 * booleans.
 */
package com.example.mnurse.net.res.nurse;

import java.util.ArrayList;

/**
 * 评估单/知情同意书的题目和已填答案
 */
public class NurseValuationListRes {
    private int code;
    private String msg;
    private ResultListObj obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultListObj getObj() {
        return obj;
    }

    /**
     * Payload of the reply: the form's id and title plus its question groups; either part is null
     * if the reply omits it.
     */
    public static class ResultListObj {
        private HomeSurveyTitleVo homeSurveyTitleVo;
        /**
         * Question groups in the order sent; each group holds a heading and its list of wrapped
         * questions.
         */
        private ArrayList<QuestionResultList> result;

        public HomeSurveyTitleVo getHomeSurveyTitleVo() {
            return homeSurveyTitleVo;
        }

        public ArrayList<QuestionResultList> getResult() {
            return result;
        }
    }

    public static class HomeSurveyTitleVo {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * 一组题目
     */
    public static class QuestionResultList {
        private String headTitle;
        private ArrayList<QuestionNumberOptionEntityList> questionNumberOptionEntityList;

        public String getHeadTitle() {
            return headTitle;
        }

        public ArrayList<QuestionNumberOptionEntityList> getQuestionNumberOptionEntityList() {
            return questionNumberOptionEntityList;
        }
    }

    /**
     * Wraps exactly one question, so reaching a question takes two steps:
     * getQuestionNumberOptionEntityList().get(i).getHomeSurveyQuestionVo().
     */
    public static class QuestionNumberOptionEntityList {
        private HomeSurveyQuestionVo homeSurveyQuestionVo;

        public HomeSurveyQuestionVo getHomeSurveyQuestionVo() {
            return homeSurveyQuestionVo;
        }
    }

    /**
     * 一道题;questionValue为答案
     */
    public static class HomeSurveyQuestionVo {
        private String id;
        private String questionName;
        //single/multi/date/text...
        private String answerType;
        //1必填
        private String isMust;
        //1有选项
        private String isOption;
        /**
         * Current answer text; unlike the other question fields it has a setter, so edits can be
         * stored back in this object.
         */
        private String questionValue;
        /**
         * Choices of the question; no code here creates the list, so it may be null and must be
         * checked before iterating.
         */
        private ArrayList<QuestionOptionList> questionOptionList;

        public String getId() {
            return id;
        }

        public String getQuestionName() {
            return questionName;
        }

        public String getAnswerType() {
            return answerType;
        }

        public String getIsMust() {
            return isMust;
        }

        public String getIsOption() {
            return isOption;
        }

        public String getQuestionValue() {
            return questionValue;
        }

        public void setQuestionValue(String questionValue) {
            this.questionValue = questionValue;
        }

        public ArrayList<QuestionOptionList> getQuestionOptionList() {
            return questionOptionList;
        }
    }

    /**
     * 选项;value1/value2为选项后填写的内容
     */
    public static class QuestionOptionList {
        private String id;
        private String optionName;
        /**
         * Selection state of the option; false when the reply omits it. checked, value1 and value2
         * are the only fields of an option with setters, so a choice and the text entered after it
         * can be recorded in place.
         */
        private boolean checked;
        private String value1;
        private String value2;
        /**
         * isSpecial, isUnit and isSencodUnit arrive as strings, not booleans; compare them as
         * text.
         */
        private String isSpecial;
        private String isUnit;
        private String singleTitle;
        private String singleUnit;
        private String singleAnswerType;
        private String singleContentFill;
        private String isSencodUnit;
        private String secondTitle;
        private String sencodUnit;
        private String sencodAnswerType;
        private String sencodContentFill;

        public String getId() {
            return id;
        }

        public String getOptionName() {
            return optionName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getValue1() {
            return value1;
        }

        public void setValue1(String value1) {
            this.value1 = value1;
        }

        public String getValue2() {
            return value2;
        }

        public void setValue2(String value2) {
            this.value2 = value2;
        }

        public String getIsSpecial() {
            return isSpecial;
        }

        public String getIsUnit() {
            return isUnit;
        }

        public String getSingleTitle() {
            return singleTitle;
        }

        public String getSingleUnit() {
            return singleUnit;
        }

        public String getSingleAnswerType() {
            return singleAnswerType;
        }

        public String getSingleContentFill() {
            return singleContentFill;
        }

        public String getIsSencodUnit() {
            return isSencodUnit;
        }

        public String getSecondTitle() {
            return secondTitle;
        }

        public String getSencodUnit() {
            return sencodUnit;
        }

        public String getSencodAnswerType() {
            return sencodAnswerType;
        }

        public String getSencodContentFill() {
            return sencodContentFill;
        }
    }
}
