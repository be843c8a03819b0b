package dranodor.net.req.article;

import java.util.List;

import modulebase.net.req.MBaseReq;

import dranodor.net.res.article.DocArticleContentApp;

/**
 * Adds or modifies an article: "APP" articles carry their content blocks, "URL" articles the link.
 */
public class MDocArtCompileReq extends MBaseReq {
    public String id;
    public String articleType;
    public String title;
    /**
     * Holds the link of a URL article; APP articles send contentApps instead.
     */
    public String content;
    public List<DocArticleContentApp> contentApps;
    /**
     * This is a primitive boolean, so when it is not set it goes out as false, a draft.
     */
    public boolean isPublish;
}
