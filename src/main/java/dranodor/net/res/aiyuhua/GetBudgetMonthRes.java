/*
 * Budget response with a code, a success flag and a message, holding one row per month and
 * department. Every amount and rate arrives as a string.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetBudgetMonthRes {
    public String code;
    public boolean success;
    public String message;
    public ArrayList<GetBudgetMonthObj> result;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetBudgetMonthObj {
        public String id;
        /**
         * Month key of the row. Amounts are split into self-pay, VIP and yibao parts, each with
         * matching income amounts and rates.
         */
        public String ymonth;
        public String staticDeptCode;
        public String staticDeptName;
        public String totalAmount;
        public String selfAmount;
        public String selfIncomeAmount;
        public String vipAmount;
        public String vipIncomeAmount;
        public String yibaoAmount;
        public String yibaoIncomeAmount;
        public String selfRate;
        public String vipRate;
        public String yibaoRate;
        public String inComeRate;
        public String incomeAmount;
    }
}
