package dranodor.net.res.card;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import brirolin.net.res.consult1.ConsultsRes;
import modulebase.net.res.user.Doc;

import dranodor.net.res.article.DocArticleVo;
import dranodor.net.res.doc.DocNoticeDetails;
import dranodor.net.res.know.DocKnowRes;
import dranodor.net.res.photos.MDocPhotosRes;

/**
 * The doctor's card: profile and notices (card get), albums, then the selected consults,
 * knowledge clips and articles with their counts (doctor choice).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocCardRes implements Serializable {
    /**
     * This is the Doc from modulebase, not the SysDoc that DocArticleVo uses for an author.
     */
    public Doc doc;
    public String averageReplyTime;
    public DocNoticeDetails userDocNotice;
    /**
     * Same type as userDocNotice. DocNoticeRes guards the common one against null.
     */
    public DocNoticeDetails userDocRestNotice;
    public List<MDocPhotosRes> userDocAlbums;
    /**
     * Each list comes with its own count field. Read the count from the reply rather than from the
     * list size.
     */
    public int docAlbumsCount;
    public List<ConsultsRes> consultInfoList;
    public int consultInfoCount;
    public List<DocKnowRes> snsKnowledgeList;
    public int snsKnowledgeCount;
    public List<DocArticleVo> userDocArticleList;
    public int docArticleCount;
}
