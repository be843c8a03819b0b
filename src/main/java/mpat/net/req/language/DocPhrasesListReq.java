/*
 * Paged request body for the common phrases list; it adds only a service name.
 */
package mpat.net.req.language;

import modulebase.net.req.MBasePageReq;

/**
 * 个人常用语列表
 */
public class DocPhrasesListReq extends MBasePageReq {
    public String service = "smarthos.user.docphrases.list";
}
