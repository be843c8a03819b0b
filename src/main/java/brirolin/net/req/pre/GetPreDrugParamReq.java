/*
 * Holds the drug and doctor ids used to look up a drug's prescription parameters.
 */
package brirolin.net.req.pre;

import modulebase.net.req.MBasePageReq;

//查询处方参数
public class GetPreDrugParamReq extends MBasePageReq {
    public String drugId;
    public String docId;
}
