/*
 * Uploads one file as a multipart request and tracks each upload as a future in TaskExecutor under
 * a tag. reset clears the request, one of the setters picks module and file type, setFile supplies
 * the file, and request then builds the text parts, signs them and submits the work; cancelUploads
 * and isUploading find that work again by the same tag.
 */
package modulebase.net.upload;

import android.text.TextUtils;

import com.retrofits.net.common.RetrofitConfig;
import com.retrofits.cache.TaskExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import modulebase.util.DensityUtil;
import modulebase.util.PasswordUtil;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.TaggedResultCallback;
import modulebase.net.req.loading.UploadingBeanReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.loading.AttaRes;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 上传文件
 */

public class UploadManager extends BaseRequest {

    private UploadingBeanReq req;
    private File file;

    public UploadManager(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
    }


    /**
     * 取消上传
     *
     * @param tags 上传的唯一标识列表
     */
    public void cancelUploads(List<String> tags) {
        // A null or empty list does nothing; tags with no future in TaskExecutor are skipped.
        if (tags == null || tags.size() == 0) {
            return;
        } else {
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                Future future = TaskExecutor.getInstance().getFuture(tag);
                if (future != null) {
                    // cancel(true) may interrupt the upload if it is already running.
                    future.cancel(true);
                }
            }
        }
    }

    /**
     * 判断是否正在上传
     *
     * @param tag 上传的唯一标识
     * @return true：正在上传，false：上传完成或没上传
     */
    public boolean isUploading(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        Future future = TaskExecutor.getInstance().getFuture(tag);
        // A future that finished, failed or was cancelled counts as not uploading, as does a tag
        // that was never submitted.
        if (future != null && !future.isDone()) {
            return true;
        }
        return false;
    }


    //-- 初始化 --//
    //----------------------------------------------------------------------------------------------
    @Override
    protected void init() {
        // A new request object replaces the old one, so module, fileType and random from a
        // previous upload are gone and one of the setters must be called again.
        req = new UploadingBeanReq();
        setBaseReq(req);
    }


    //-- 上传文件 --//
    //----------------------------------------------------------------------------------------------
    //重新开始一次上传：清空上次的类型与模块
    public void reset() {
        init();
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * 患者 - 图片
     */
    public void setPatImage() {
        // Each setter writes only the module and fileType pair; nothing checks that one was chosen
        // before request reads them.
        req.module = "PAT";
        req.fileType = "IMAGE";
    }

    /**
     * 病历 - 图片
     */
    public void setMedicalImage() {
        req.module = "MEDICAL";
        req.fileType = "IMAGE";
    }

    /**
     * 咨询 - 图片
     */
    public void setConsultImage() {
        req.module = "CONSULT_INFO";
        req.fileType = "IMAGE";
    }

    /**
     * 咨询 - 语音
     */
    public void setConsultAudio() {
        req.module = "CONSULT_INFO";
        req.fileType = "AUDIO";
    }

    /**
     * 咨询 - 图片
     */
    public void setConsultPhoto() {
        req.module = "CONSULT_INFO";
        req.fileType = "IMAGE";
    }

    /**
     * 文章 - 图片
     */
    public void setArticleImage() {
        req.module = "DOCARTICLE";
        req.fileType = "IMAGE";
    }

    /**
     * 文章 - 语音
     */
    public void setArticleAudio() {
        req.module = "DOCARTICLE";
        req.fileType = "AUDIO";
    }



    /**
     * 动态 - 语音
     */
    public void setSnsAudio() {
        req.module = "SNS";
        req.fileType = "AUDIO";
        // The SNS audio setter is the only one that also turns on progress reporting.
        setIsProgress(true);
    }


    /**
     * 咨询 - 视频
     */
    public void setConsultVideo() {
        req.module = "CONSULT_INFO";
        req.fileType = "VIDEO";
    }

    /**
     * 咨询 - PDF
     */
    public void setConsultPdf() {
        req.module = "CONSULT_INFO";
        req.fileType = "PDF";
    }

    /**
     * 医生 - 头像
     */
    public void setAvatarType() {
        req.module = "DOC";
        req.fileType = "IMAGE";
    }


    @Override
    protected void request(Retrofit retrofit, String tag) {

        // setFile must have been called first; file is read here without a check.
        String fileName = file.getName();
        if ("IMAGE".equals(req.fileType)) {
            // The check is case-sensitive and knows only these two endings, so photo.jpeg is sent
            // as photo.jpeg.png and a.JPG as a.JPG.png.
            if (!fileName.endsWith(".png") && !fileName.endsWith(".jpg")) {
                fileName = fileName + ".png";
            }
        }
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), file));

        // A new random value is drawn for every upload and feeds both its own part and the
        // signature.
        req.random = getRandom();
        String versionName = DensityUtil.getInstance().getVersion();
        baseReq.setVersion(versionName);

        RequestBody service = RequestBody.create(null, req.service);
        RequestBody version = RequestBody.create(null, req.version);
        RequestBody sourceType = RequestBody.create(null, req.module);
        RequestBody fileType = RequestBody.create(null, req.fileType);
        RequestBody fileNameBd = RequestBody.create(null, fileName);
        RequestBody spid = RequestBody.create(null, req.spid);
        RequestBody oper = RequestBody.create(null, req.oper);
        RequestBody channel = RequestBody.create(null, req.channel);
        RequestBody random = RequestBody.create(null, req.random);
        RequestBody source = RequestBody.create(null, req.source);

        // Only sign is set in these headers; the getHeadMap headers used by the JSON calls are not
        // sent with uploads.
        Map<String, String> headersMaps = new HashMap();
        // The signature is encrypt applied to the encrypted fixed key joined with spid and random;
        // the same string goes in the header and in the sign part.
        String sign = PasswordUtil.encrypt(PasswordUtil.encrypt("YOUR_SIGN_KEY") + req.spid + req.random);
        headersMaps.put("sign", sign);
        RequestBody signBd = RequestBody.create(null, sign);

        UploadApi uploadApi = retrofit.create(UploadApi.class);
        Call<MBaseResultObject<AttaRes>> call = uploadApi.postUpload(headersMaps, service, version, sourceType, fileType, fileNameBd, spid, oper, channel, random, signBd, source, part);

        // No tag is given to the constructor; it is set just below, before submission.
        TaggedResultCallback callback = new TaggedResultCallback<MBaseResultObject<AttaRes>>(this, call){
            @Override
            public Object parseResponse(Response<MBaseResultObject<AttaRes>> response) {
                return response.body().obj;
            }

            @Override
            public int errorCode(int resultCode) {
                // Whatever the server returned, the base callback receives 800 on one path and 801
                // with the message on the other.
                return super.errorCode(800);
            }

            @Override
            public int errorCode(int errorCode, String errorMsg) {
                return super.errorCode(801, errorMsg);
            }
        };
        String filePath = file.getAbsolutePath();
        // The tag is what cancelUploads and isUploading look up; when no tag is given the file
        // path is used, so callers must query with that path.
        callback.setTag(TextUtils.isEmpty(tag) ? filePath : tag);
        callback.setFilePath(filePath);
        // Submitting under the tag registers the future that cancelUploads and isUploading look
        // up.
        TaskExecutor.getInstance().submit(callback.getTag(), callback);
    }
}
