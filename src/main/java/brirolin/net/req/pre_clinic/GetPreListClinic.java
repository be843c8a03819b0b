/*
 * Carries the filters and page settings for listing clinic prescriptions, all as plain strings.
 */
package brirolin.net.req.pre_clinic;

import modulebase.net.req.MBasePageReq;

//查询处方列表
public class GetPreListClinic extends MBasePageReq {
    public String docId;
    public String userBookCaseHistoryId;
    public String hisOrderId;
    public String patName;
    public String identificationnumber;
    public String reason;
    public String commonPatName;
    public String commonPatIdcard;
    public String verify;
    public String status;
    public String pageNum;
    public String pageSize;
    public String pages;

    /**
     * This is the only field with a preset value, so every new request sends this dictionary name
     * unless a caller replaces it.
     */
    public String dicName = "book_price_publicity";
    public String orderNo;
    public String orderId;//处方id
    public String orgid;
    public String openDocMobile;

}
