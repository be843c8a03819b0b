package modulebase.net.req;

/**
 * A request for one page of a list.
 */
public class MBasePageReq extends MBaseReq {

    public String pageNum = "1";
    /**
     * Sent as strings: page 1 of 10 items unless changed.
     */
    public String pageSize = "10";

    public void setPage(int page) {
        pageNum = String.valueOf(page);
    }
}
