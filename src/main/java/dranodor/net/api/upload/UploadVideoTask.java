/*
 * Requests Upload7NRes data for a video file and caches the answer per local path. setFileName
 * fills in the file name along with a fixed module and the video type. request either replays the
 * cached result or posts through UploadApi, storing any non-null result with its path and time for
 * reuse.
 */
package dranodor.net.api.upload;

import com.retrofits.net.common.RetrofitConfig;

import java.util.Date;

import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.res.MBaseResultObject;

import dranodor.net.req.loading.Upload7NReq;
import dranodor.net.res.loading.Upload7NRes;

import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadVideoTask extends BaseRequest {
    private Upload7NReq req;
    private Upload7NRes result;
    private String lastFileName;
    private long lastUploadTime;

    public UploadVideoTask(RetrofitConfig config) {
        super(config);
    }

    @Override
    protected void init() {
        req = new Upload7NReq();
        setBaseReq(req);
    }

    public void setFileName(String fileName) {
        req.module = "DOCARTICLE";
        req.fileName = fileName;
        req.fileType = "VIDEO";
    }

    @Override
    protected void request(Retrofit retrofit, String baseUrl) {
        final long time = new Date().getTime();
        // The key compared here is the baseUrl value, which callers pass as the video's local
        // path. The window is 1000 * 60 * 60 ms, which is one hour.
        if (baseUrl.equals(lastFileName) &&
                time - lastUploadTime < 1000 * 60 * 60 * 1) {
            onBack(600, result, "", baseUrl, false);
            return;
        }
        retrofit.create(UploadApi.class).upload(getHeadMap(), req)
                .enqueue(new ResultCallback<MBaseResultObject<Upload7NRes>>(this, req, baseUrl) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<Upload7NRes>> response) {
                        MBaseResultObject resp = response.body();
                        Upload7NRes res = (Upload7NRes) resp.obj;
                        // A null obj leaves the cache untouched, so the next call goes to the
                        // server again.
                        if (res != null) {
                            result = res;
                            lastFileName = baseUrl;
                            lastUploadTime = new Date().getTime();
                        }
                        return res;
                    }

                    @Override
                    public int errorCode(int code) {
                        // These overrides return 600 and 601 directly instead of going through
                        // super.errorCode. As a result, the success code matches the cached-replay
                        // code used above.
                        return 600;
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        return 601;
                    }
                });
    }
}
