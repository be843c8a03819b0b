/*
 * Holds a keyword, drug type, pharmacy code and page number, all as strings, for a clinic drug
 * search.
 */
package brirolin.net.req.pre_clinic;

import modulebase.net.req.MBasePageReq;

public class GetDrugListReqClinic extends MBasePageReq {
    public String drugName;//关键字
    public String drugType;//	是	string	1.西药 2.中药
    public String pharmacyCode;
    public String pageNum;
}
