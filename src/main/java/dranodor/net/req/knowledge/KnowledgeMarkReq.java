package dranodor.net.req.knowledge;

import modulebase.net.req.MBaseReq;

/**
 * Like (knowledgeId) or read count (id) of a knowledge clip.
 */
public class KnowledgeMarkReq extends MBaseReq {
    /**
     * A read count names the clip here, while a like uses knowledgeId instead.
     */
    public String id;
    public String knowledgeId;
}
