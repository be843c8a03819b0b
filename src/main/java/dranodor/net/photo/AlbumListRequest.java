/*
 * Fetches one page of album photos through PhotoApi.listPhotos. init builds an MBasePageReq with
 * the album-list service and a fixed page size, then registers it with setPageReq so the paging
 * base class can manage it. When a reply arrives, parseResponse stores the page info back on this
 * request and returns the list for that page.
 */
package dranodor.net.photo;

import modulebase.net.api.PagedRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.res.photos.MDocPhotosRes;

import com.retrofits.net.common.RetrofitConfig;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe：获取相册列表
 */


public class AlbumListRequest extends PagedRequest {

    private MBasePageReq listReq;

    public AlbumListRequest(RetrofitConfig retrofitSupport) {
        super(retrofitSupport);
    }

    @Override
    protected void init() {
        listReq = new MBasePageReq();
        listReq.service = "smarthos.user.doc.album.list";
        // pageSize is a String field, so the number 43 is sent as the text "43".
        listReq.pageSize = String.valueOf(43);
        setPageReq(listReq);
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        PhotoApi photoApi = retrofit.create(PhotoApi.class);
        photoApi.listPhotos(getHeadMap(), listReq)
                .enqueue(new ResultCallback<MBaseResultObject<MDocPhotosRes>>(this, listReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<MDocPhotosRes>> response) {
                        MBaseResultObject res = response.body();
                        // Storing the page info here, before the list is returned, gives the
                        // paging base class the data it needs to decide on the next page.
                        AlbumListRequest.this.setPageResult(res.page);
                        return res.list;
                    }
                });
    }
}
