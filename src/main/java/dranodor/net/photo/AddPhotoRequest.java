/*
 * Uploads a list of photos through PhotoApi.addPhoto. init creates the MDocPhotoAddReq and
 * registers it as the base request, and setAlbumList fills that same object. request enqueues the
 * call with a ResultCallback that extracts the list field of the result envelope. No service value
 * is set in this file.
 */
package dranodor.net.photo;

import java.util.List;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.photos.MDocPhotoAddReq;
import dranodor.net.req.photos.PhotoBean;
import dranodor.net.res.photos.MDocPhotosRes;

import com.retrofits.net.common.RetrofitConfig;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AddPhotoRequest extends BaseRequest {

    private MDocPhotoAddReq addReq;

    public AddPhotoRequest(RetrofitConfig retrofitSupport) {
        super(retrofitSupport);
    }

    @Override
    protected void init() {
        addReq = new MDocPhotoAddReq();
        setBaseReq(addReq);
    }


    /**
     * Writes into the object created by init, so this must be called after init has run and before
     * request.
     */
    public void setAlbumList(List<PhotoBean> albumList) {
        addReq.albumList = albumList;
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        // Unlike the duty requests, this uses the Retrofit supplied by the base class.
        PhotoApi photoApi = retrofit.create(PhotoApi.class);
        photoApi.addPhoto(getHeadMap(), addReq)
                .enqueue(new ResultCallback<MBaseResultObject<MDocPhotosRes>>(this, addReq) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<MDocPhotosRes>> response) {
                        // Returns only the envelope's list; ResultCallback receives it as a plain
                        // Object.
                        return response.body().list;
                    }
                });
    }
}
