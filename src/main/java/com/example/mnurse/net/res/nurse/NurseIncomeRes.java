/*
 * Reply for the nurse's income page: IncomeDetails carries the total order count and the total
 * income as strings, plus one page of income rows. lastPage tells a paging caller whether another
 * page exists.
 */
package com.example.mnurse.net.res.nurse;

import java.util.ArrayList;

/**
 * 护士收入:总接单量、总收入和分页的收入明细
 */
public class NurseIncomeRes {
    private int code;
    private String msg;
    private IncomeDetails obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public IncomeDetails getObj() {
        return obj;
    }

    public static class IncomeDetails {
        /**
         * True once the server has no rows after this page; a reply without the flag reads as
         * false, so a pager would keep asking.
         */
        private boolean lastPage;
        //总接单量
        private String totalNum;
        //总收入
        private String strTotalIncome;
        private ArrayList<IncomeList> incomesList;

        public boolean isLastPage() {
            return lastPage;
        }

        public String getTotalNum() {
            return totalNum;
        }

        public String getStrTotalIncome() {
            return strTotalIncome;
        }

        public ArrayList<IncomeList> getIncomesList() {
            return incomesList;
        }
    }

    public static class IncomeList {
        private String serviceName;
        private String patName;
        private String serviceTime;
        private String strIncome;

        public String getServiceName() {
            return serviceName;
        }

        public String getPatName() {
            return patName;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public String getStrIncome() {
            return strIncome;
        }
    }
}
