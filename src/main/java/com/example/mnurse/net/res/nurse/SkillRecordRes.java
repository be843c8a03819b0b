/*
 * Holds the parsed reply of a nurse skill-record lookup. An envelope with message, code, success
 * flag and one RecordDetails payload sits on top. The payload holds a batch value and a list of
 * entries, each naming a nurse, a service and a status text. The classes only store values through
 * getters and setters and print them in toString; none of them implements Serializable, unlike the
 * classes in PhysicalExaminationRes.
 */
package com.example.mnurse.net.res.nurse;

import java.util.ArrayList;

public class SkillRecordRes {
    private String msg;
    private int code;
    private boolean succ;
    /**
     * Stays null until setObj is called; toString then prints obj=null.
     */
    private RecordDetails obj;

    public RecordDetails getObj() {
        return obj;
    }

    public void setObj(RecordDetails obj) {
        this.obj = obj;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    @Override
    public String toString() {
        return "SkillRecordRes{" +
                "msg='" + msg + '\'' +
                ", code=" + code +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }

    public static class RecordDetails {
        private String batch;
        /**
         * Getter and setter pass this list by reference, so changes made through either are seen
         * here. It may be null, and toString then prints null.
         */
        private ArrayList<RecordDetails2> homeNurseClassificationAuditVoList;

        @Override
        public String toString() {
            return "RecordDetails{" +
                    "batch='" + batch + '\'' +
                    ", homeNurseClassificationAuditVoList=" + homeNurseClassificationAuditVoList +
                    '}';
        }

        public String getBatch() {
            return batch;
        }

        public void setBatch(String batch) {
            this.batch = batch;
        }

        public ArrayList<RecordDetails2> getHomeNurseClassificationAuditVoList() {
            return homeNurseClassificationAuditVoList;
        }

        public void setHomeNurseClassificationAuditVoList(ArrayList<RecordDetails2> homeNurseClassificationAuditVoList) {
            this.homeNurseClassificationAuditVoList = homeNurseClassificationAuditVoList;
        }

        /**
         * Each entry carries its own batch field. Nothing here checks that it matches the
         * enclosing RecordDetails' batch.
         */
        public static class RecordDetails2 {
            private String batch;
            private String nurseName;
            private String serviceName;
            /**
             * Status is kept as display text rather than a code, so it can be shown as is but not
             * compared against fixed states here.
             */
            private String statusText;

            @Override
            public String toString() {
                return "RecordDetails2{" +
                        "batch='" + batch + '\'' +
                        ", nurseName='" + nurseName + '\'' +
                        ", serviceName='" + serviceName + '\'' +
                        ", statusText='" + statusText + '\'' +
                        '}';
            }

            public String getBatch() {
                return batch;
            }

            public void setBatch(String batch) {
                this.batch = batch;
            }

            public String getNurseName() {
                return nurseName;
            }

            public void setNurseName(String nurseName) {
                this.nurseName = nurseName;
            }

            public String getServiceName() {
                return serviceName;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }

            public String getStatusText() {
                return statusText;
            }

            public void setStatusText(String statusText) {
                this.statusText = statusText;
            }
        }
    }
}
