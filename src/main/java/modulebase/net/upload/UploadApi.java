/*
 * Declares a multipart POST to the base URL in which each signing and routing field is its own
 * text part and the file is the last part.
 */
package modulebase.net.upload;

import java.util.Map;

import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadApi {

    /**
     * The sourceType parameter is sent under the part name module, and sign appears here as well
     * as in the header map, since UploadManager passes the same value to both.
     */
    @Multipart
    @POST("./")
    Call<MBaseResultObject<AttaRes>> postUpload(@HeaderMap Map<String, String> headers,
                                               @Part("service") RequestBody service,
                                               @Part("version") RequestBody version,
                                               @Part("module") RequestBody sourceType,
                                               @Part("fileType") RequestBody fileType,
                                               @Part("fileName") RequestBody fileName,
                                               @Part("spid") RequestBody spid,
                                               @Part("oper") RequestBody oper,
                                               @Part("channel") RequestBody channel,
                                               @Part("random") RequestBody random,
                                               @Part("sign") RequestBody sign,
                                               @Part("source") RequestBody source,
                                               @Part MultipartBody.Part file);
}
