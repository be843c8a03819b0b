package dranodor.net.res.article;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import dranodor.net.res.doc.SysDoc;

/**
 * An article with its author and, for detail, its content (the address of a URL article, the
 * blocks of an APP article).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticleVo implements Serializable {
    public DocArticle docArticle;
    public SysDoc userDocVO;
    /**
     * The web address of a URL article. APP articles carry their blocks in contentApps instead.
     */
    public String articleContent;
    public List<DocArticleContentApp> contentApps;
}
