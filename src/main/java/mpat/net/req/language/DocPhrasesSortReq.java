/*
 * Request body for sorting common phrases, sent as a list of phrase ids.
 */
package mpat.net.req.language;

import java.util.List;

import modulebase.net.req.MBaseReq;

/**
 * 常用语排序
 */
public class DocPhrasesSortReq extends MBaseReq {
    public String service = "smarthos.user.docphrases.sort";
    public List<String> phrasesIdList;
}
