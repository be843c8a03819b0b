/*
 * Shows a PDF from a URL, keeping a local copy at phoenix_pdf/<fileName>.pdf on external storage.
 * onCreate reads the URL, title and file name from the intent and then asks for storage write
 * permission on API 23 and above. Once the permission is granted, or on older versions,
 * checkAndLoad shows the local file if it exists. If it does not, the file is downloaded with
 * OkHttp and shown on the UI thread. pdfFile builds the local path in both steps and rejects names
 * that resolve outside that folder. The PDFView callbacks have no effect.
 */
package com.example.mnurse.ui.activity.pdf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.mnurse.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import modulebase.util.CommonUtil;
import modulebase.common.util.FileUtil;
import modulebase.util.LogUtil;
import modulebase.ui.activity.BaseActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PdfActivityShowSign extends BaseActivity implements OnLoadCompleteListener, OnPageChangeListener, OnPageErrorListener {
    private String pdfUrl;
    private PDFView pdfView;
    private View progressLayout;
    private TextView progressText;
    private ProgressBar progressBar;
    private String title;
    private String fileName;
    private boolean shouldLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置页面布局
        setContentView(R.layout.activity_pdf_show_sign22);
        setBarColor();
        setBarBack();
        // Extras "arg0", "arg1" and "arg2" are the URL, bar title and local file name without its
        // extension.
        pdfUrl = getStringExtra("arg0");
        title = getStringExtra("arg1");
        fileName = getStringExtra("arg2");
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        pdfView = findViewById(R.id.pdfView);
        progressLayout = findViewById(R.id.rl_pb);
        progressText = findViewById(R.id.update_progress_tv);
        progressBar = findViewById(R.id.update_pb);

        // With an empty URL the screen sets no title and loads nothing.
        if (!TextUtils.isEmpty(pdfUrl)) {
            setBarTvText(1, title + "");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //校验是否已具有读写权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 222 is matched in onRequestPermissionsResult; loading waits
                    // until the user answers.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            222);
                } else {
                    checkAndLoad();
                }
            } else {
                //代表低版本，不需要处理动态权限
                checkAndLoad();
            }
        }
    }

    /**
     * A null path from pdfFile ends the load silently. An existing file is treated as a finished
     * download and shown without checking it against the URL.
     */
    private void checkAndLoad() {
        String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/phoenix_pdf";
        File file = pdfFile(dirName);
        if (file == null) {
            return;
        }
        if (file.exists()) {
            showPdf(file);
        } else {
            // The download starts from a new thread so the UI thread is not blocked while the
            // request is set up.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadPdf();
                }
            }).start();
        }
    }

    /**
     * Both paths are made canonical, and the file is accepted only if it lies under the folder.
     * For example, name "a" gives .../phoenix_pdf/a.pdf and is returned. Name "../a" resolves to
     * .../a.pdf, outside the folder, so null is returned. An IOException also gives null.
     */
    private File pdfFile(String dirName) {
        try {
            File dir = new File(dirName).getCanonicalFile();
            File file = new File(dir, fileName + ".pdf").getCanonicalFile();
            if (file.getPath().startsWith(dir.getPath() + File.separator)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showPdf(File file) {
        try {
            // Opens at page 0 with vertical scrolling, annotations drawn, 10 units between pages,
            // a scroll handle and this activity as the listener for load, page change and page
            // error.
            pdfView.fromFile(file).defaultPage(0).onPageChange(PdfActivityShowSign.this).swipeHorizontal(false).enableAnnotationRendering(true).onLoad(PdfActivityShowSign.this).scrollHandle(new DefaultScrollHandle(PdfActivityShowSign.this)).spacing(10).onPageError(PdfActivityShowSign.this).load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222:
                // An empty result array, as when the request is cancelled, is handled the same as
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //授予了该权限.触发的事件
                    CommonUtil.initStorage();
                    checkAndLoad();
                } else {
                    Toast.makeText(this, "很遗憾你把读写权限禁用了。请务必开启读写权限享受我们提供的服务吧。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //下载文件
    public void downloadPdf() {
        OkHttpClient client = new OkHttpClient();
        final String dirName = fileName;
        Request request = new Request.Builder().get().url(pdfUrl).build();
        Call call = client.newCall(request);

        // Both callbacks run on an OkHttp worker thread, which is why the UI work is posted with
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                // A network failure is only logged; the user sees no message and the screen stays
                // without a PDF.
                LogUtil.log("onFailure", "onFailure: ");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/phoenix_pdf";
                // The target is resolved again with the same folder check; a null result stops the
                // write.
                final File target = pdfFile(dirName);
                if (target == null) {
                    return;
                }
                FileUtil.prepareFile(fileName + ".pdf");
                LogUtil.log("dirName ", dirName);
                File dir = new File(dirName);
                // mkdir creates only the last folder level, the phoenix_pdf folder itself.
                if (!dir.exists()) {
                    dir.mkdir();
                }
                if (response.isSuccessful()) {
                    //创建流
                    InputStream in = response.body().byteStream();
                    // The output stream is opened before the copy starts, so the target file
                    // exists from this point on.
                    FileOutputStream out = new FileOutputStream(target);
                    try {
                        int len = -1;
                        byte[] buf = new byte[2048];
                        // Copies in blocks of up to 2048 bytes until read returns -1 at the end of
                        // the body.
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                    } catch (IOException e) {
                        // A partial file is deleted, so checkAndLoad cannot later show it as a
                        // complete cached copy.
                        target.delete();
                        throw e;
                    } finally {
                        out.close();
                        in.close();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPdf(target);
                        }
                    });
                } else {
                    // A non-success status closes the response and writes nothing.
                    response.close();
                }
            }
        });
    }

    @Override
    public void loadComplete(int pageCount) {
    }

    @Override
    public void onPageChanged(int nbPages, int currentPage) {
    }

    @Override
    public void onPageError(int page, Throwable t) {
    }
}
