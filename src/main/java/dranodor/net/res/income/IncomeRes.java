/*
 * Maps an income summary: balance and totals arrive as strings, the two bounds as ints, and the
 * entries as IncomeSourceRes items.
 */
package dranodor.net.res.income;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import modulebase.net.res.MBaseResult;

@JsonIgnoreProperties(ignoreUnknown = true)
public class IncomeRes extends MBaseResult {
    public String balance;
    public String allAmount;
    public String currentMonthAmount;

    public int miniNum;
    public int maxiNum;
    public List<IncomeSourceRes> list;
}
