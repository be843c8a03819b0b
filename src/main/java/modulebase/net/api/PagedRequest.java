package modulebase.net.api;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBasePage;

/**
 * A request for a list page by page: each doRequest asks for the page after the last one
 * loaded, resetPage starts again from the first.
 */
public abstract class PagedRequest extends BaseRequest {

    protected MBasePageReq pageReq;
    private MBasePage pageResult;
    /**
     * These are set after BaseRequest's constructor has run init(), so both start at 1 whatever
     * init() did.
     */
    private int nextPage = 1;
    private int requestPage = 1;

    public PagedRequest(RetrofitConfig config) {
        super(config);
    }

    public void setPageReq(MBasePageReq pageReq) {
        this.pageReq = pageReq;
        setBaseReq(pageReq);
    }

    /**
     * Called by the callback with the reply's page info: the page came back, so the next
     * request asks for the one after it.
     */
    public void setPageResult(MBasePage pageResult) {
        this.pageResult = pageResult;
        // Counted from the page asked for, not from the reply: after asking for page 3 the next is
        // 4. Without a reply, the next doRequest asks for the same page again.
        nextPage = requestPage + 1;
    }

    public void resetPage() {
        // requestPage and pageResult are left alone, so isFirstPage and hasMorePages keep their
        // old answers until the next doRequest.
        nextPage = 1;
    }

    /**
     * Whether the page last asked for is the first one.
     */
    public boolean isFirstPage() {
        return requestPage == 1;
    }

    public boolean hasMorePages() {
        // False until a reply's page info has arrived.
        return pageResult != null && requestPage < pageResult.getPages();
    }

    @Override
    public void doRequest(String tag) {
        requestPage = nextPage;
        if (pageReq != null) {
            pageReq.setPage(requestPage);
        }
        super.doRequest(tag);
    }
}
