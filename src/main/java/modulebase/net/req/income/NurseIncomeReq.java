package modulebase.net.req.income;

import modulebase.net.req.MBaseReq;

/**
 * Income of a nurse (nurseId) or a doctor (docId), page by page.
 */
public class NurseIncomeReq extends MBaseReq {
    public String nurseId;
    public String docId;
    /**
     * An int, unlike MBasePageReq's string. PagedRequest does not set it, since this is not an
     * MBasePageReq.
     */
    public int pageNum;

    public void setNurseId(String nurseId) {
        this.nurseId = nurseId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
