/*
 * Bundles an article, its title picture attachment and a SysDoc record parsed from one JSON
 * object. The plain getters and setters pass the three parts through. getDocName and getDocAvatar
 * read from SysDoc and return "" when SysDoc is missing or the value is empty, so callers never
 * receive null from them.
 */
package dranodor.net.res.article;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import modulebase.data.SysAttachment;

import dranodor.net.res.doc.SysDoc;

/**
 * 名称 文章信息model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocArticleVoResult implements Serializable {

    private DocArticle docArticle;
    //题图信息
    private SysAttachment titlePic;
    private SysDoc sysDoc;


    public SysDoc getSysDoc() {
        return sysDoc;
    }

    public void setSysDoc(SysDoc sysDoc) {
        this.sysDoc = sysDoc;
    }


    public DocArticle getDocArticle() {
        return docArticle;
    }

    public void setDocArticle(DocArticle docArticle) {
        this.docArticle = docArticle;
    }

    public SysAttachment getTitlePic() {
        return titlePic;
    }

    public void setTitlePic(SysAttachment titlePic) {
        this.titlePic = titlePic;
    }


    /**
     * Both null and "" in sysDoc.docName come out as "", because TextUtils.isEmpty treats them the
     * same.
     */
    public String getDocName() {
        if (sysDoc == null) return "";
        if (TextUtils.isEmpty(sysDoc.docName)) return "";
        return sysDoc.docName;
    }

    public String getDocAvatar() {
        if (sysDoc == null) return "";
        if (TextUtils.isEmpty(sysDoc.docAvatar)) return "";
        return sysDoc.docAvatar;
    }

}
