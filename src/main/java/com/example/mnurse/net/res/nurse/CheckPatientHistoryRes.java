/*
 * Holds a response with a numeric code, a message and a list of detail entries; it has no success
 * flag, so callers can judge the outcome only from code and msg. Each detail entry reuses types
 * from other response classes. It holds two GetOrderDetailsRes.GetOrderDetails objects, one
 * NurseLoginRes.LoginUserInfo and a list of GetOrderDetails.ImageDetails attachments. All state
 * sits in plain fields behind get/set pairs that return the stored references.
 */
package com.example.mnurse.net.res.nurse;

import java.util.ArrayList;

import modulebase.net.res.nurse.NurseLoginRes;

/**
 * 查询患者病史
 */
public class CheckPatientHistoryRes {
    /**
     * Primitive int, so a code that is never set reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int code;

    /**
     * Returns null until setList is called; otherwise it returns the stored list itself.
     */
    public ArrayList<CheckPatientHistoryDetail> getList() {
        return list;
    }

    public void setList(ArrayList<CheckPatientHistoryDetail> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CheckPatientHistoryRes{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", list=" + list +
                '}';
    }

    private String msg;

    private ArrayList<CheckPatientHistoryDetail> list;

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

    /**
     * Static nested entry type, so it can be built on its own without an outer response.
     */
    public static class CheckPatientHistoryDetail {

        /**
         * Both of these fields are public and also have get/set pairs; a direct assignment and a
         * setter call change the same field.
         */
        public GetOrderDetailsRes.GetOrderDetails homeOrderDetailVo;
        public GetOrderDetailsRes.GetOrderDetails homeOrderVo;
        /**
         * Private, unlike the two fields above, so it can be reached only through its getter and
         * setter.
         */
        private NurseLoginRes.LoginUserInfo homeNurseVo;

        public NurseLoginRes.LoginUserInfo getHomeNurseVo() {
            return homeNurseVo;
        }

        public void setHomeNurseVo(NurseLoginRes.LoginUserInfo homeNurseVo) {
            this.homeNurseVo = homeNurseVo;
        }

        @Override
        public String toString() {
            return "CheckPatientHistoryDetail{" +
                    "homeOrderDetailVo=" + homeOrderDetailVo +
                    ", homeOrderVo=" + homeOrderVo +
                    ", homeNurseVo=" + homeNurseVo +
                    ", sysAttachmentList=" + sysAttachmentList +
                    '}';
        }

        public GetOrderDetailsRes.GetOrderDetails getHomeOrderDetailVo() {
            return homeOrderDetailVo;
        }

        public void setHomeOrderDetailVo(GetOrderDetailsRes.GetOrderDetails homeOrderDetailVo) {
            this.homeOrderDetailVo = homeOrderDetailVo;
        }

        public GetOrderDetailsRes.GetOrderDetails getHomeOrderVo() {
            return homeOrderVo;
        }

        public void setHomeOrderVo(GetOrderDetailsRes.GetOrderDetails homeOrderVo) {
            this.homeOrderVo = homeOrderVo;
        }

        public ArrayList<GetOrderDetailsRes.GetOrderDetails.ImageDetails> getSysAttachmentList() {
            return sysAttachmentList;
        }

        public void setSysAttachmentList(ArrayList<GetOrderDetailsRes.GetOrderDetails.ImageDetails> sysAttachmentList) {
            this.sysAttachmentList = sysAttachmentList;
        }

        /**
         * Null until set, and then the caller's list itself is kept.
         */
        private ArrayList<GetOrderDetailsRes.GetOrderDetails.ImageDetails> sysAttachmentList;

    }
}
