/*
 * Yearly budget response. Each result row gives a department's yearly totals and rates, plus
 * twelve separate month fields of type MonthBudgetObj instead of a list.
 */
package dranodor.net.res.aiyuhua;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetBudgetRes {
    public String code;
    public boolean success;
    public String message;
    public ArrayList<GetBudgetObj> result;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GetBudgetObj {
        public String staticDeptCode;
        public String staticDeptName;
        /**
         * The year and all amounts are kept as strings, as delivered.
         */
        public String year;
        public String totalAmount;
        public String selfAmount;
        public String vipAmount;
        public String yibaoAmount;
        public String selfRate;
        public String vipRate;
        public String yibaoRate;
        /**
         * The month slots are fixed fields named month1 to month12, so code must read each one by
         * name. Any month absent from the JSON stays null.
         */
        public MonthBudgetObj month1;
        public MonthBudgetObj month2;
        public MonthBudgetObj month3;
        public MonthBudgetObj month4;
        public MonthBudgetObj month5;
        public MonthBudgetObj month6;
        public MonthBudgetObj month7;
        public MonthBudgetObj month8;
        public MonthBudgetObj month9;
        public MonthBudgetObj month10;
        public MonthBudgetObj month11;
        public MonthBudgetObj month12;
        public String inComeRate;
        public String incomeAmount;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static  class MonthBudgetObj{
        public String id;
        public String ymonth;
	    public String ymonthDate;
	    public String guessData;
	    public String guessDataPercent;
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
        /**
         * Primitive boolean, so it reads false when the JSON leaves it out.
         */
        public boolean prorate;
    }
}
