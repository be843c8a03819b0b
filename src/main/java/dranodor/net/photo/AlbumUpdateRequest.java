/*
 * Deletes or edits album photos through PhotoApi.updatePhoto, using one shared MDocPhotoUpdateReq.
 * deletePhoto and deletePhotos fill the delete list and set the delete service; applyPhoto copies
 * one photo's fields and sets the modify service. Exactly one of these should be called after init
 * and before request. The callback picks an error code from the service string, and parseResponse
 * returns the envelope's obj.
 */
package dranodor.net.photo;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.photos.MDocPhotoUpdateReq;
import dranodor.net.req.photos.PhotoDeleteBean;
import dranodor.net.res.photos.MDocPhotosRes;

import com.retrofits.net.common.RetrofitConfig;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * describe：删除或修改相册
 */


public class AlbumUpdateRequest extends BaseRequest {

    private MDocPhotoUpdateReq updateReq;

    public AlbumUpdateRequest(RetrofitConfig retrofitSupport) {
        super(retrofitSupport);
    }

    @Override
    protected void init() {
        updateReq = new MDocPhotoUpdateReq();
        setBaseReq(updateReq);
    }

    /**
     * Wraps a single id in a list so there is one delete path.
     */
    public void deletePhoto(String id) {
        List<String> ids = new ArrayList<>();
        ids.add(id);
        deletePhotos(ids);
    }

    /**
     * Each id becomes one PhotoDeleteBean, in order; an empty list sends an empty albumList.
     */
    public void deletePhotos(List<String> ids) {
        List<PhotoDeleteBean> list = new ArrayList<>();
        for(int i = 0; i < ids.size(); i++) {
            PhotoDeleteBean ptb = new PhotoDeleteBean();
            ptb.id = ids.get(i);
            list.add(ptb);
        }
        updateReq.albumList = list;
        updateReq.service = "smarthos.user.doc.album.delete";
    }

    /**
     * Only the fields and service are overwritten; an albumList left over from an earlier delete
     * call stays on updateReq.
     */
    public void applyPhoto(MDocPhotosRes photo) {
        updateReq.id = photo.id;
        updateReq.url = photo.url;
        updateReq.description = photo.description;
        updateReq.sort = photo.sort;
        updateReq.service = "smarthos.user.doc.album.modify";
    }

    @Override
    protected void request(Retrofit retrofit, String tag) {
        PhotoApi photoApi = retrofit.create(PhotoApi.class);
        photoApi.updatePhoto(getHeadMap(), updateReq)
                .enqueue(new ResultCallback<MBaseResultObject<MDocPhotosRes>>(this, updateReq, tag) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<MDocPhotosRes>> response) {
                        return response.body().obj;
                    }

                    @Override
                    public int errorCode(int requestId) {
                        String service = updateReq.service;
                        // later matches take precedence
                        int code = requestId;
                        if(service.contains("info")) {
                            code = 1;
                        }
                        if(service.contains("delete")) {
                            code = 2;
                        }
                        if(service.contains("modify")) {
                            code = 3;
                        }
                        return super.errorCode(code);
                    }

                    @Override
                    public int errorCode(int requestId, String reason) {
                        // Every error that comes with a reason is reported as code 4, whatever the
                        // service.
                        return super.errorCode(4, reason);
                    }
                });
    }
}
