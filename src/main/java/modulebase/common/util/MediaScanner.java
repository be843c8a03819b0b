/*
 * Adds a batch of file paths to the system media library through a MediaScannerConnection. It
 * connects on demand and disconnects once the batch is done. Scan callbacks come from another
 * thread and are posted to the main looper, so the listener calls and the scanned counter always
 * run on the main thread. Each scanFiles call replaces the current batch and resets the count.
 */
package modulebase.common.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * 把文件加入系统媒体库
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    public interface ScanListener {
        void onScanFinished();

        /**
         * @param requestCode 文件在 scanFiles 参数中的位置
         */
        void onFileScanned(String path, Uri uri, int requestCode);
    }

    private final MediaScannerConnection connection;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanListener listener;
    private String[] files = new String[0];
    private int scanned;

    public MediaScanner(Context context) {
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * If already connected, scanning starts at once; otherwise connect() leads to
     * onMediaScannerConnected, which starts it.
     */
    public void scanFiles(String... files) {
        this.files = files;
        scanned = 0;
        if (connection.isConnected()) {
            onMediaScannerConnected();
        } else {
            connection.connect();
        }
    }

    public void stop() {
        if (connection.isConnected()) {
            connection.disconnect();
        }
    }

    @Override
    public void onMediaScannerConnected() {
        // An empty batch gets no callbacks, so it finishes here; otherwise the connection would
        // never close.
        if (files.length == 0) {
            finish();
            return;
        }
        for (String file : files) {
            connection.scanFile(file, null);
        }
    }

    @Override
    public void onScanCompleted(final String path, final Uri uri) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Index stays 0 when the path is not in the batch. With duplicate paths the last
                // match wins, and each duplicate still counts toward scanned.
                int index = 0;
                for (int i = 0; i < files.length; i++) {
                    if (files[i].equals(path)) index = i;
                }
                if (listener != null) listener.onFileScanned(path, uri, index);
                scanned++;
                if (scanned == files.length) finish();
            }
        });
    }

    private void finish() {
        stop();
        if (listener != null) listener.onScanFinished();
    }
}
