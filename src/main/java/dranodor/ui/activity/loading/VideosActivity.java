/*
 * Shows local videos in a four-column grid and lets the user start a file-system scan, either of
 * two fixed receive folders or of all external storage, then reloads the grid. A FileScanThread
 * collects paths off the main thread into scannedPaths and posts message 1; the main-thread
 * handler passes them to the base class's onScanFile, and when onScanPathFinish reports
 * completion, message 2 closes the progress dialog and reloads the list. Tapping a grid item opens
 * LoadingVideoActivity with that video.
 */
package dranodor.ui.activity.loading;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.util.ActivityNavigator;
import modulebase.common.util.FileUtil;
import modulebase.util.LogUtil;
import modulebase.ui.activity.BaseActivity;

import dranodor.R;
import dranodor.media.VideoLoader;
import dranodor.ui.duty.adapter.VideoAdapter;
import dranodor.ui.decor.GridEdgeSpacingDecoration;
import dranodor.ui.dept.ReportForm;
import dranodor.ui.popup.VideoMorePopup;

public class VideosActivity extends BaseActivity implements VideoAdapter.VideoOpener {

    RecyclerView recyclerView;
    private VideoMorePopup locationPopup;
    private VideoAdapter videoAdapter;
    /**
     * Written by the scan thread and read by handleMessage once message 1 arrives.
     */
    String[] scannedPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_video, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "添加视频");

        recyclerView = findViewById(R.id.rv);

        findViewById(R.id.video_scan_tv).setOnClickListener(this);

        videoAdapter = new VideoAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridEdgeSpacingDecoration());
        videoAdapter.setClickable(true);
        recyclerView.setAdapter(videoAdapter);
        loadVideos();
    }

    private void loadVideos() {
        ArrayList<ReportForm> items = VideoLoader.getInstance().loadAll(this);
        // The empty-state image is shown only when no videos were loaded.
        int state = items.size() == 0 ? View.VISIBLE : View.GONE;
        findViewById(R.id.video_empty_iv).setVisibility(state);
        loadingSucceed();
        videoAdapter.setItems(items);
    }

    @Override
    protected void onClick(int resId) {
        if (resId == R.id.video_scan_tv) {
            // The popup is created on first use and reused afterwards.
            if (locationPopup == null) {
                locationPopup = new VideoMorePopup(this);
                locationPopup.setOnPopupBackListener(this);
            }
            locationPopup.showLocation(Gravity.BOTTOM);
        }
    }

    @Override
    public void onPopupBack(int popupId, int result, Object item) {
        // Result 1 scans two fixed receive folders, result 2 the whole external storage; the
        // progress dialog opens first and is closed from handleMessage.
        if (result == 1) {//微信/QQ

            dialogShow();
            String dir = Environment.getExternalStorageDirectory().toString();
            String qqDir = dir + "/tencent/QQfile_recv";
            String weChatDir = dir + "/tencent/micromsg/WeiXin";
            new FileScanThread(new File(qqDir), new File(weChatDir)).start();
        } else if (result == 2) {//全部
            dialogShow();
            String dir = Environment.getExternalStorageDirectory().toString();
            new FileScanThread(new File(dir)).start();
        }
    }

    public void openVideo(int position) {
        ActivityNavigator.start(LoadingVideoActivity.class, videoAdapter.getVideo(position));
    }

    class FileScanThread extends Thread {
        private File[] roots;

        public FileScanThread(File... roots) {
            this.roots = roots;
            getHandler();
        }

        @Override
        public void run() {
            // An empty scan posts message 1 after a 1000 ms delay, so the progress dialog stays up
            // for that second before being dismissed.
            List<String> paths = FileUtil.scanPaths(roots);
            scannedPaths = new String[paths.size()];
            for (int i = 0; i < paths.size(); i++) {
                scannedPaths[i] = paths.get(i);
            }
            int delay = scannedPaths.length == 0 ? 1000 : 0;
            getHandler().sendEmptyMessageDelayed(1, delay);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // With nothing found, the dialog closes and no media scan is started.
            if (scannedPaths == null || scannedPaths.length == 0) {
                dialogDismiss();
                return;
            }
            onScanFile(scannedPaths);
        } else if (msg.what == 2) {
            // Message 2 follows the finished media scan and reloads the grid so new videos appear.
            dialogDismiss();
            loadVideos();
        }
    }

    @Override
    protected void onScanPathCompleted(String path, Uri uri, int viaError) {
        LogUtil.log("扫描", "path:" + path + " uri:" + uri + " size:" + viaError);
    }

    @Override
    protected void onScanPathFinish() {
        LogUtil.log("扫描", "扫描完成");
        // Reloading happens in the message 2 handler rather than here.
        getHandler().sendEmptyMessage(2);
    }

    @Override
    protected void onDestroy() {
        // The running scan is stopped before the base class destroys the activity.
        onScanStop();
        super.onDestroy();
    }
}
