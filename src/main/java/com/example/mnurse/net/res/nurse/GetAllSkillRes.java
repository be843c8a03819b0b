/*
 * Holds a response with code, msg and succ, and an obj list of AllSkillDetails entries. Each entry
 * carries a classification name, a service name, an id, two boolean flags and a string selection
 * marker. Everything is a private field behind get/set pairs that return stored references, and
 * toString prints nested entries through the list's own toString.
 */
package com.example.mnurse.net.res.nurse;

import java.util.ArrayList;

public class GetAllSkillRes {
    /**
     * The label text printed here differs from the class name, so a search of log output should
     * look for the printed label.
     */
    @Override
    public String toString() {
        return "GetSkillRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", obj=" + obj +
                '}';
    }

    private int code;
    private String msg;
    private boolean succ;
    /**
     * Null until setObj; once set, it is the caller's list itself, so adding to it changes this
     * response.
     */
    private ArrayList<AllSkillDetails> obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public ArrayList<AllSkillDetails> getObj() {
        return obj;
    }

    public void setObj(ArrayList<AllSkillDetails> obj) {
        this.obj = obj;
    }

    /**
     * Static nested entry, so it can be built without a GetAllSkillRes instance.
     */
    public static class AllSkillDetails {
        @Override
        public String toString() {
            return "AllSkillDetails{" +
                    "classificationName='" + classificationName + '\'' +
                    ", consumeFlag=" + consumeFlag +
                    ", fileFlag=" + fileFlag +
                    ", id='" + id + '\'' +
                    ", isChose='" + isChose + '\'' +
                    ", serviceName='" + serviceName + '\'' +
                    '}';
        }

        private String classificationName;
        /**
         * Primitive booleans start false, so an entry whose flags were never set reads as having
         * neither flag.
         */
        private boolean consumeFlag;
        private boolean fileFlag;
        private String id;
        /**
         * Kept as a String, not a boolean; any test for "chosen" must compare string values, and
         * an unset value is null.
         */
        private String isChose;
        private String serviceName;

        public String getClassificationName() {
            return classificationName;
        }

        public void setClassificationName(String classificationName) {
            this.classificationName = classificationName;
        }

        public boolean isConsumeFlag() {
            return consumeFlag;
        }

        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setConsumeFlag(boolean consumeFlag) {
            this.consumeFlag = consumeFlag;
        }

        public boolean isFileFlag() {
            return fileFlag;
        }

        public void setFileFlag(boolean fileFlag) {
            this.fileFlag = fileFlag;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsChose() {
            return isChose;
        }

        public void setIsChose(String isChose) {
            this.isChose = isChose;
        }
    }

}
