/*
 * Request carrying one integer cashout fee, which is 0 when not set.
 */
package dranodor.net.req.income;

import modulebase.net.req.MBaseReq;

public class DocIncomeReq extends MBaseReq {
    public int cashoutFee;
}
