/*
 * Request object for a withdrawal, holding ten private strings: the account record id, nurse id,
 * account password, provider, amount, account, holder name, identity number, review status and
 * page number. Each field has a getter and setter that read or write it directly. The amount and
 * page number stay as text, so any numeric parsing or range check has to happen outside this
 * class.
 */
package com.example.mnurse.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class NurseWithdrawApplicationReq extends MBaseReq {

    /**账号记录id（修改账号时）*/
    private String id;

    /**护士id*/
    private String nurseId;
    /**账号密码*/
    private String nursePassword;

    /**提现支付宝或银行账户*/
    private String transProvider;
    /**提现金额*/
    private String transAmount;
    /**提现账号*/
    private String transAccount;
    /**提现人姓名*/
    private String name;
    /**身份证号*/
    private String docId;


    /** 审核状态 */
    private String status;
    /**
     * Kept as a string, so the page number must be formatted as text; it stays null unless
     * setPageNum is called.
     */
    private String pageNum;


    @Override
    public String toString() {
        return "NurseWithdrawApplicationReq{" +
                "nurseId='" + nurseId + '\'' +
                ", nursePassword='" + nursePassword + '\'' +
                ", transProvider='" + transProvider + '\'' +
                ", transAmount='" + transAmount + '\'' +
                ", transAccount='" + transAccount + '\'' +
                ", name='" + name + '\'' +
                ", docId='" + docId + '\'' +
                ", status='" + status + '\'' +
                ", pageNum='" + pageNum + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getNursePassword() {
        return nursePassword;
    }

    public void setNursePassword(String nursePassword) {
        this.nursePassword = nursePassword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTransAccount() {
        return transAccount;
    }

    public void setTransAccount(String transAccount) {
        this.transAccount = transAccount;
    }

    public String getNurseId() {
        return nurseId;
    }

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public String getTransProvider() {
        return transProvider;
    }

    public void setTransProvider(String transProvider) {
        this.transProvider = transProvider;
    }

    /**
     * The amount is returned exactly as set, with no rounding, scale or sign check applied here.
     */
    public String getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }
}
