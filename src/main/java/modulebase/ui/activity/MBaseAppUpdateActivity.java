/*
 * Update screen that starts downloading as soon as it is created. onCreate shows the version and
 * the release notes from the extras, then starts a DownloadThread that streams the package at arg0
 * into a file named after the version. The worker reaches the views only through onProgress and
 * onDownloaded, and both post to the UI thread. A downloaded file goes to the system installer
 * through a FileProvider URI, and a failure shows a message instead.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import modulebase.R;
import modulebase.common.util.FileUtil;
import modulebase.utils.common.ToastUtil2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本并安装；参数：arg0 安装包地址，arg1 版本号，arg2 更新说明
 */
public class MBaseAppUpdateActivity extends BaseActivity {

    private ProgressBar progressBar;
    private TextView progressText;
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_app_update);
        setBarColor();
        setBarBack();
        setBarTvText(1, "版本更新");
        String url = getStringExtra("arg0");
        // Must be assigned before the thread starts, because DownloadThread.run builds the file
        // name from it. A missing arg1 gives "app_null.apk".
        version = getStringExtra("arg1");
        ((TextView) findViewById(R.id.update_version_tv)).setText("新版本：" + version);
        String notes = getStringExtra("arg2");
        ((TextView) findViewById(R.id.update_notes_tv)).setText(notes == null ? "" : Html.fromHtml(notes));
        progressBar = findViewById(R.id.update_pb);
        progressText = findViewById(R.id.update_progress_tv);
        new DownloadThread(url).start();
    }

    /**
     * Called on the download thread for each chunk, so the view updates are posted to the UI
     * thread.
     */
    private void onProgress(final int percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                progressText.setText("正在下载 " + percent + "%");
            }
        });
    }

    private void onDownloaded(final File apk) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the toast and the install if the user has already left the screen.
                if (isFinishing()) return;
                if (apk == null) {
                    progressText.setText("下载失败");
                    ToastUtil2.showToast("下载失败");
                    return;
                }
                progressText.setText("下载完成");
                install(apk);
            }
        });
    }

    private void install(File apk) {
        // Uses the package name as the FileProvider authority. The APK must therefore lie under a
        // path configured for that authority, otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName(), apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK launches it as a
        // separate task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    class DownloadThread extends Thread {
        private final String url;

        DownloadThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            File apk = FileUtil.prepareFile("app_" + version + ".apk");
            InputStream in = null;
            OutputStream out = null;
            try {
                // A blocking call is allowed here because this runs off the main thread. Each
                // download builds its own client.
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                ResponseBody body = response.body();
                // A non-2xx status or a missing body is reported like any other failure, with a
                // null file.
                if (!response.isSuccessful() || body == null) {
                    onDownloaded(null);
                    return;
                }
                // contentLength is -1 when the server gives no length. Then no intermediate
                // progress is posted, only the final 100.
                long total = body.contentLength();
                in = body.byteStream();
                out = new FileOutputStream(apk);
                byte[] buffer = new byte[8192];
                long read = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    read += len;
                    // Multiplying before dividing in long keeps the percent exact. Example:
                    // 500,000 of 2,000,000 bytes gives 50,000,000 / 2,000,000 = 25.
                    if (total > 0) onProgress((int) (read * 100 / total));
                }
                out.flush();
                onProgress(100);
                onDownloaded(apk);
            } catch (IOException | IllegalArgumentException e) {
                onDownloaded(null);
            } finally {
                // Streams are closed whichever way the download ended, including after an early
                // return.
                try {
                    if (in != null) in.close();
                    if (out != null) out.close();
                } catch (IOException e) {
                    // Nothing more to do with a stream that will not close.
                }
            }
        }
    }
}
