/*
 * Reply with a nurse's reviews: obj holds the average star rating and the list of reviews, each
 * with text, star rating, time, service and patient. Star ratings arrive as strings, both the
 * average and each single one, so they must be parsed before any arithmetic.
 */
package com.example.mnurse.net.res.nurse;

import java.util.ArrayList;

/**
 * 护士的评价记录:平均星级和每条评价
 */
public class GetEvaluationListRes {
    private int code;
    private String msg;
    private EvaluationItem obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public EvaluationItem getObj() {
        return obj;
    }

    public static class EvaluationItem {
        //平均星级
        private String avgStar;
        /**
         * Null rather than empty when the reply leaves it out, so check it before iterating.
         */
        private ArrayList<DetaItem> nurseEvaluationList;

        public String getAvgStar() {
            return avgStar;
        }

        public ArrayList<DetaItem> getNurseEvaluationList() {
            return nurseEvaluationList;
        }

        public static class DetaItem {
            //评价内容
            private String content;
            //星级
            private String star;
            private String evaluateTimeStr;
            private String serviceName;
            private String patientName;
            private String patAvatar;

            public String getContent() {
                return content;
            }

            public String getStar() {
                return star;
            }

            public String getEvaluateTimeStr() {
                return evaluateTimeStr;
            }

            public String getServiceName() {
                return serviceName;
            }

            public String getPatientName() {
                return patientName;
            }

            public String getPatAvatar() {
                return patAvatar;
            }
        }
    }
}
