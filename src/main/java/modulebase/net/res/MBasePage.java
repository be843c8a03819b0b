/*
 * Paging block mapped from JSON, with unknown keys ignored; the page count can arrive in either of
 * two fields.
 */
package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MBasePage implements Serializable {

    public int pagesCount;
    public int pages;
    public int pageNum;
    public int total;
    public int pageSize;

    /**
     * Returns pages when it is positive, else pagesCount: pages=0 and pagesCount=5 give 5, while
     * pages=3 gives 3.
     */
    public int getPages() {
        if (pages > 0) return pages;
        return pagesCount;
    }
}
