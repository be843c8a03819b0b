/*
 * Holds a response with code, msg and succ and a list of NurseCashOutRecord entries. Each record
 * is a flat set of sixteen private fields: fifteen strings and one int, transAmount. Alongside the
 * plain fields sit five extra strings whose names begin with "change". No code here sets or
 * derives them from the others, so a caller must fill each one itself. Getters return stored
 * values, and toString prints all sixteen fields of each record.
 */
package com.example.mnurse.net.res.nurse;

import java.util.ArrayList;

public class NurseCashOutRecordRes {
    /**
     * Prints list through ArrayList.toString, so each record's own toString output appears inside
     * the brackets.
     */
    @Override
    public String toString() {
        return "NurseCashOutRecordRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", succ=" + succ +
                ", list=" + list +
                '}';
    }

    private int code;
    private String msg;
    private boolean succ;
    /**
     * Null until setList; the stored list is the caller's own, not a copy.
     */
    private ArrayList<NurseCashOutRecord> list;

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

    public ArrayList<NurseCashOutRecord> getList() {
        return list;
    }

    public void setList(ArrayList<NurseCashOutRecord> list) {
        this.list = list;
    }

    /**
     * Static nested record type, so it can be built without an outer response.
     */
    public static class NurseCashOutRecord {
        @Override
        public String toString() {
            return "NurseCashOutRecord{" +
                    "changeStatus='" + changeStatus + '\'' +
                    ", changeTransProvider='" + changeTransProvider + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", deptName='" + deptName + '\'' +
                    ", hosName='" + hosName + '\'' +
                    ", idNumber='" + idNumber + '\'' +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", nurseId='" + nurseId + '\'' +
                    ", status='" + status + '\'' +
                    ", transAccount='" + transAccount + '\'' +
                    ", transAmount=" + transAmount +
                    ", transProvider='" + transProvider + '\'' +
                    ", changeCreateTime='" + changeCreateTime + '\'' +
                    ", changeTransTime='" + changeTransTime + '\'' +
                    ", changeTaxAmount='" + changeTaxAmount + '\'' +
                    '}';
        }

        /**
         * A String, not a number, so arithmetic on it needs parsing first; unset reads null.
         */
        public String getChangeTaxAmount() {
            return changeTaxAmount;
        }

        public void setChangeTaxAmount(String changeTaxAmount) {
            this.changeTaxAmount = changeTaxAmount;
        }

        /**
         * Each change-prefixed field is independent of the plain field with the matching name;
         * setting status, for example, leaves changeStatus untouched.
         */
        private String changeStatus;
        private String changeTransProvider;
        private String createTime;
        private String deptName;
        private String hosName;
        private String idNumber;
        private String id;
        private String name;
        private String nurseId;
        private String status;
        private String transAccount;
        /**
         * The only numeric field; as a primitive int it reads 0 when never set, which looks the
         * same as an explicit zero amount.
         */
        private int transAmount;
        private String transProvider;
        private String changeCreateTime;
        private String changeTransTime;
        private String changeTaxAmount;

        public String getChangeStatus() {
            return changeStatus;
        }

        public String getChangeTransProvider() {
            return changeTransProvider;
        }

        public String getChangeCreateTime() {
            return changeCreateTime;
        }

        public void setChangeCreateTime(String changeCreateTime) {
            this.changeCreateTime = changeCreateTime;
        }

        public String getChangeTransTime() {
            return changeTransTime;
        }

        public void setChangeTransTime(String changeTransTime) {
            this.changeTransTime = changeTransTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getHosName() {
            return hosName;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNurseId() {
            return nurseId;
        }

        public String getStatus() {
            return status;
        }

        public String getTransAccount() {
            return transAccount;
        }

        /**
         * Returns the raw int with no scaling or formatting; any conversion for display happens
         * outside this class.
         */
        public int getTransAmount() {
            return transAmount;
        }

        public String getTransProvider() {
            return transProvider;
        }

        public void setChangeStatus(String changeStatus) {
            this.changeStatus = changeStatus;
        }

        public void setChangeTransProvider(String changeTransProvider) {
            this.changeTransProvider = changeTransProvider;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNurseId(String nurseId) {
            this.nurseId = nurseId;
        }

        /**
         * Sets only status; changeStatus keeps its own value until setChangeStatus is called.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public void setTransAccount(String transAccount) {
            this.transAccount = transAccount;
        }

        public void setTransAmount(int transAmount) {
            this.transAmount = transAmount;
        }

        public void setTransProvider(String transProvider) {
            this.transProvider = transProvider;
        }
    }
}
