/*
 * Pages through a doctor search. init reuses or creates a SearchDocListReq and registers it for
 * paging, and search sets the keyword and resets the page. request posts the body, passes the
 * response's page info to setPageResult, and hands back the result list. Failures are reported
 * with the fixed codes 54647 and 54648, whatever code arrived.
 */
package modulebase.net.searchdoc;

import java.util.List;

import com.retrofits.net.common.RetrofitConfig;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.req.searchDoc.SearchDocListReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.searchDoc.DocRes;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * @类说明：搜素医生 分页
 */

public class SearchDocRequest extends PagedRequest {
    private SearchDocListReq req;

    public SearchDocRequest(RetrofitConfig retrofit) {
        super(retrofit);
    }


    @Override
    protected void init() {
        if (req == null) {
            req = new SearchDocListReq();
        }
        setPageReq(req);
    }

    /**
     * Calls resetPage after storing the keyword, so the paging state is reset every time the
     * keyword changes.
     */
    public void search(String keyWord) {
        req.keyWord = keyWord;
        resetPage();
    }

    public void setPlatHosId(String hosId) {
        req.platHosId = hosId;
    }


    public void setPage(int page) {
        req.setPage(page);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        Call<MBaseResultObject<DocRes>> call = retrofit.create(InviteDocApi.class).searchDocList(getHeadMap(), req);
        call.enqueue(new ResultCallback<MBaseResultObject<DocRes>>(this, req) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<DocRes>> response) {
                MBaseResultObject<DocRes> docResMBaseResultObject = response.body();
                List<DocRes> list = docResMBaseResultObject.list;
                // The page info is recorded before the list is returned, so the paging state
                // matches this response.
                setPageResult(docResMBaseResultObject.page);
                return list;
            }

            @Override
            public int errorCode(int requestCode) {
                return 54647;
            }

            @Override
            public int errorCode(int errorCode, String msg) {
                return 54648;
            }
        });
    }

}
