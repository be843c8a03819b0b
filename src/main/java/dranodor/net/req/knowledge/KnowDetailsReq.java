/*
 * Asks for one knowledge clip's detail by id, through KnowledgeApi.getKnowledgeDetail.
 */
package dranodor.net.req.knowledge;

import modulebase.net.req.MBaseReq;

public class KnowDetailsReq extends MBaseReq {
    public String service = "smarthos.sns.knowledge.detail";
    public String id;
}
