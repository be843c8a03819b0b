package dranodor.net.req.article;

import modulebase.net.req.MBasePageReq;

/**
 * Paged list of the doctor's articles: published ones or drafts.
 */
public class MDocArtsReq extends MBasePageReq {
    public String service = "smarthos.article.list";
    /**
     * True lists the published articles, false the drafts. It is boxed so it can stay unset.
     */
    public Boolean isPublish;
}
