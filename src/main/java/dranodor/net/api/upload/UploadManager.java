/*
 * Uploads a local file to Qiniu storage and reports progress and outcome through BaseManager's
 * onBack. The constructor builds one Qiniu uploader from the static host settings. upload names
 * the remote object after the file, wires a progress listener, a completion listener and a fresh
 * cancel flag, and starts the put; cancel sets that flag. The codes passed to onBack are 502 for
 * progress, 500 for success and 501 for failure.
 */
package dranodor.net.api.upload;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import com.retrofits.net.common.RetrofitConfig;
import com.retrofits.net.manager.BaseManager;

import java.io.File;

import modulebase.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des:上传管理器
 */
public class UploadManager extends BaseManager {
    private com.qiniu.android.storage.UploadManager uploader;
    private String key;
    private CancelFlag uploadCall;
    /**
     * Qiniu upload host ("host" or "host:port") and whether it is reached over https: settings, so
     * uploads can be pointed at another server.
     */
    public static String uploadHost = "upload.qiniup.com";
    public static boolean uploadHttps = true;

    public UploadManager(RetrofitConfig retrofitConfig) {
        super(retrofitConfig);
        // The static host and https settings are read only here, so changing them affects managers
        // built afterwards but not this one. Files above the 1 MiB put threshold go up in 512 KiB
        // chunks.
        Configuration config = new Configuration.Builder().chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .useHttps(uploadHttps)
                .responseTimeout(60)
                .zone(new FixedZone(new String[]{uploadHost}))
                .build();
        uploader = new com.qiniu.android.storage.UploadManager(config);
    }

    public void upload(String token, File file, long time, long size) {
        // The file name alone becomes the remote key and is stored in the field that
        // ProgressListener compares against. Starting a second upload therefore makes progress
        // events from the first one ignored.
        key = file.getName();
        LogUtil.log("qiniu", "key:" + key);
        // Each upload gets its own flag, and this field keeps only the latest, so cancel stops
        // just the most recent upload.
        uploadCall = new CancelFlag();
        UploadOptions options = new UploadOptions(null, null, false, new ProgressListener(time, size), uploadCall);

        uploader.put(file, key, token, new UploadResultListener(file.getPath(), size), options);
    }

    public void cancel() {
        if (uploadCall == null) {
            return;
        }
        uploadCall.cancel();
        uploadCall = null;
    }

    /**
     * The uploader polls isCancelled() and stops once cancel() has set the flag.
     */
    class CancelFlag implements UpCancellationSignal {
        private boolean isCalled = false;

        public void cancel() {
            isCalled = true;
        }

        @Override
        public boolean isCancelled() {
            // 返回 true 表示取消任务
            return isCalled;
        }
    }

    //上传进度
    class ProgressListener implements UpProgressHandler {
        private long totalSize;
        private long fileSize;

        public ProgressListener(long totalSize, long size) {
            // Watch the argument order: upload passes its time argument as totalSize and its size
            // as fileSize, and progress reports both.
            this.totalSize = totalSize;
            this.fileSize = size;
        }

        /**
         * 上传进度
         *
         * @param key     文件名
         * @param percent 上传进度
         */
        @Override
        public void progress(final String key, final double percent) {
            LogUtil.log("Uploading7NManager", "key:" + key + " 进度：" + percent + " size：" + totalSize);
            if (!key.equals(UploadManager.this.key)) {
                return;
            }
            onBack(502, fileSize, String.valueOf(percent), String.valueOf(totalSize), false);
        }
    }


    //上传结果回调
    class UploadResultListener implements UpCompletionHandler {
        private String key;
        private long fileSize;

        public UploadResultListener(String key, long fileSize) {
            this.key = key;
            this.fileSize = fileSize;
        }

        @Override
        public void complete(String k, ResponseInfo info, JSONObject responseObject) {
            if (info.isOK()) {
                // Success passes on the remote key k and the local path held in this listener's
                // key field.
                onBack(500, fileSize, k, key, false);
                LogUtil.log("Uploading7NManager", "上传成功：key=" + k);
                return;
            }

            String error;
            try {
                // A null responseObject gives an empty error. A non-string error value throws
                // ClassCastException.
                error = responseObject == null ? "" : (String) responseObject.get("error");
            } catch (JSONException e) {
                e.printStackTrace();
                error = "";
            }
            // An upload rejected because the object already exists is treated like success, so
            // sending the same file again still reports 500.
            if ("file exists".equals(error)) {
                onBack(500, fileSize, k, key, false);
                LogUtil.log("Uploading7NManager", "文件存在：key=" + k);
                return;
            }
            // Every other failure reports 501 with the same fixed message and the local path,
            // whatever the cause.
            onBack(501, fileSize, "上传已取消", key, false);
            LogUtil.log("Uploading7NManager", "上传失败 key:" + k + " error:" + error);
        }
    }
}
