/*
 * Body for adding or editing a common phrase, made of an id and content.
 */
package mpat.net.req.language;

import modulebase.net.req.MBaseReq;

/**
 * 新增/修改常用语；service 由 DocPhrasesAddRequest 选定
 */
public class DocPhrasesAddReq extends MBaseReq {
    public String id;
    public String content;
}
