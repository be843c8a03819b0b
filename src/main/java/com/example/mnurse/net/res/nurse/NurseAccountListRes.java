/*
 * Models the reply for the nurse's withdrawal accounts: code and msg, then one NurseAccount object
 * holding the allowed withdrawal methods as a single string and the list of accounts.
 * NurseAccountDetail is nested in the outer class, not inside NurseAccount. It is Serializable, so
 * one account can be put into an Intent or Bundle extra.
 */
package com.example.mnurse.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提现账户列表;保存账户、校验密码也用它只看结果
 */
public class NurseAccountListRes {
    private int code;
    private String msg;
    /**
     * A single object, not a list; no code here creates it, so check it for null before reading
     * its account list.
     */
    private NurseAccount obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public NurseAccount getObj() {
        return obj;
    }

    public static class NurseAccount {
        //可用的提现方式
        private String enablePayType;
        private ArrayList<NurseAccountDetail> homeNurseAccountVoList;

        public String getEnablePayType() {
            return enablePayType;
        }

        public ArrayList<NurseAccountDetail> getHomeNurseAccountVoList() {
            return homeNurseAccountVoList;
        }
    }

    /**
     * 一个提现账户
     */
    public static class NurseAccountDetail implements Serializable {
        private String id;
        private String name;
        //账号
        private String transAccount;
        //提现方式
        private String transProvider;
        //提现方式的名称
        private String changeTransProvider;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTransAccount() {
            return transAccount;
        }

        public String getTransProvider() {
            return transProvider;
        }

        public String getChangeTransProvider() {
            return changeTransProvider;
        }
    }
}
