/*
 * Declares the Retrofit calls used by the album requests. All three post to the same relative path
 * "./" with a header map and a JSON body. They differ only in body type, and each returns an
 * MBaseResultObject of MDocPhotosRes that the callers read for list or obj.
 */
package dranodor.net.photo;

import java.util.Map;

import modulebase.net.req.MBasePageReq;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.photos.MDocPhotoAddReq;
import dranodor.net.req.photos.MDocPhotoUpdateReq;
import dranodor.net.res.photos.MDocPhotosRes;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PhotoApi {

    @POST("./")
    Call<MBaseResultObject<MDocPhotosRes>> listPhotos(@HeaderMap Map<String, String> head, @Body MBasePageReq request);

    @POST("./")
    Call<MBaseResultObject<MDocPhotosRes>> addPhoto(@HeaderMap Map<String, String> head, @Body MDocPhotoAddReq request);

    @POST("./")
    Call<MBaseResultObject<MDocPhotosRes>> updatePhoto(@HeaderMap Map<String, String> head, @Body MDocPhotoUpdateReq request);
}
