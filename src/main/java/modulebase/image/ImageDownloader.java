/*
 * Downloads an image through Glide on TaskExecutor's pool and reports back through a callback,
 * with code 0 for success or 1 for failure. Each request becomes a DownloadTask that is both the
 * Runnable run on the worker and the Handler that delivers the result, so the callback runs on the
 * thread that called download. When downloadPath is non-empty, the cached file is also copied
 * there. An empty url fails at once and synchronously, without starting a task.
 */
package modulebase.image;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.retrofits.cache.TaskExecutor;

import java.io.File;
import java.util.concurrent.ExecutionException;

import modulebase.common.util.FileUtil;
import modulebase.util.LogUtil;
import modulebase.ui.activity.MainApplication2;

/**
 * 图片下载,这个是耗时操作,需要在线程池中去执行,避免堵塞.callback通过Handler回调
 * <p>
 * 图片下载本地
 */
public class ImageDownloader {
    /**
     * Created lazily on the first getInstance call; the object keeps no per-request state of its
     * own.
     */
    private static ImageDownloader instance;

    /**
     * 获取实例
     */
    public static ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    public void download(String url, DownloadCallback callback) {
        // Uses the application context and an empty path, so nothing is copied.
        download(MainApplication2.appContext, url, "", callback);
    }

    public void download(Context context, String url, String downloadPath) {
        download(context, url, downloadPath, null);
    }

    /**
     * 文件下载,使用线程池管理
     *
     * @param url          需要下载文件的url
     * @param downloadPath 下载成功之后复制文件的位置（可为空）
     * @param callback     回调通知
     */
    public void download(Context context, String url, String downloadPath, DownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null)
                callback.onResult(1, url, null);
            return;
        }
        TaskExecutor.getInstance().execute(new DownloadTask(context, url, downloadPath, callback));
    }

    /**
     * 回调接口
     */
    public interface DownloadCallback {
        void onResult(int resultCode, String url, File file);
    }

    /**
     * Constructed inside download on the caller's thread, so the Handler binds to that thread's
     * Looper; calling download from a thread without a Looper fails.
     */
    private class DownloadTask extends Handler implements Runnable {
        private String url;
        private Context context;
        private DownloadCallback callback;
        private String downloadPath;
        /**
         * Written on the worker before the message is sent, then read in handleMessage; it stays
         * null when the download fails.
         */
        private File file;

        public DownloadTask(Context context, String url, String downloadPath, DownloadCallback callback) {
            this.url = url;
            this.context = context;
            this.downloadPath = downloadPath;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // Blocking get() on the worker thread; Target.SIZE_ORIGINAL for both sizes is passed
                // as given to the request.
                file = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                if (!TextUtils.isEmpty(downloadPath)) {
                    FileUtil.copyFile(file, new File(downloadPath));
                }
                // Message 0 is sent only after any copy has finished, so the callback sees the
                // completed copy.
                sendEmptyMessage(0);
                LogUtil.log("下载成功", "保存路径：" + downloadPath + " 下载路径：" + file.getAbsolutePath());
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogUtil.log("下载失败1", e.getMessage());
                sendEmptyMessage(1);
            } catch (ExecutionException e) {
                e.printStackTrace();
                LogUtil.log("下载失败2", e.getMessage());
                sendEmptyMessage(1);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback == null) return;
            switch (msg.what) {
                case 0://请求成功的回调
                    callback.onResult(0, url, file);
                    break;
                case 1://请求失败的回调
                    callback.onResult(1, url, file);
                    break;
            }
        }
    }

}
