/*
 * Downloads a file from a URL, writes it to a fixed PDF path under external storage and returns
 * that path. getInstance creates a single shared instance on its first call. downloadPdf opens the
 * URL stream, creates the samplehos directory if needed, removes any file already at the target,
 * then copies the stream in 1 KB chunks. Every download writes the same file, so a later call
 * replaces the result of an earlier one.
 */
package com.example.mnurse.file;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import modulebase.utils.common.ToastUtil2;

import okhttp3.OkHttpClient;

/**
 * 下载文件并保存为本地PDF
 */
public class PdfDownloader {
    private OkHttpClient httpClient= new OkHttpClient();
    private Handler handler = new Handler(Looper.getMainLooper());
    private static PdfDownloader instance;
    private SimpleDateFormat dateFormat;
    private PdfDownloader() {}

    public static PdfDownloader getInstance() {
        if (instance == null) {
            instance = new PdfDownloader();
        }
        return instance;
    }

    /**
     * Blocking download to a fixed external path; call off the main thread. Returns the target
     * path, or null when the download fails.
     */
    public String downloadPdf(String url, Activity activity) {
        BufferedOutputStream out = null;
        BufferedInputStream bis = null;
        try {
            // If the URL cannot be parsed or opened, null is returned before anything on disk is
            // touched.
            URL picUrl = new URL(url);
            InputStream is = picUrl.openStream();
            bis = new BufferedInputStream(is);
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }

        String filePath = Environment.getExternalStorageDirectory() + "/samplehos";
        File filedir = new File(filePath);
        if (!filedir.exists()) {
            filedir.mkdirs();
        }
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        dateFormat.format(new Date());
        String path = Environment.getExternalStorageDirectory() + "/samplehos/pic_samplehos.pdf";
        final File file = new File(path);

        // A file already at the path is deleted so the copy starts from an empty file.
        if (file.exists()){
            Log.e("path ", path);
            file.delete();
        }
        if (file.exists()) {
            Log.e("path222 ", path);
            file.delete();
        } else {
            Log.e("path333 ", path);
        }
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            int len = 0;
            byte[] by = new byte[1024];
            // read returns -1 at end of stream; only the len bytes actually read are written from
            // the buffer.
            while ((len = bis.read(by)) != -1) {
                out.write(by, 0, len);
            }
        } catch (Exception e) {
            // A failed copy deletes the partial file before returning null.
            Log.e("PdfDownloader", e.toString());
            file.delete();
            return null;
        } finally {
            try {
                // flush pushes the buffered bytes into the file; if this block throws, a toast is
                // shown and the path is still returned.
                out.flush();
                bis.close();
            } catch (Exception e) {
                ToastUtil2.showToast("保存失败:" + e.toString());
            }
        }
        return file.getPath();
    }
}
