/*
 * Holds the two notices that DocApi.fetchDocNotice returns. getNoticeCommonContent gives the
 * common notice's text, or an empty string when there is no common notice.
 */
package dranodor.net.res.doc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The doctor's current common notice and rest notice.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocNoticeRes implements Serializable {
    public DocNoticeDetails userDocNotice;
    public DocNoticeDetails userDocRestNotice;

    public String getNoticeCommonContent() {
        return userDocNotice == null ? "" : userDocNotice.content;
    }
}
