/*
 * Shows local videos in a 4-column grid loaded by VideoLoader, and can scan either two fixed
 * folders or the whole external storage to find more. A ScanThread collects the file paths into
 * scannedPaths and posts message 1; the handler passes them to the base class's onScanFile. When
 * the base class reports through onScanPathFinish, message 2 reloads the grid. Tapping a video
 * opens LoadingVideoActivityDuty. An AttachmentBundle on EventBus closes this screen, so the
 * register in onCreate is matched by unregister in onDestroy.
 */
package dranodor.ui.activity.on_duty.loading;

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

import modulebase.ui.activity.BaseActivity;
import modulebase.util.ActivityNavigator;
import modulebase.common.util.FileUtil;
import modulebase.util.LogUtil;

import dranodor.media.VideoLoader;
import dranodor.ui.duty.adapter.VideoAdapter;
import dranodor.ui.decor.GridEdgeSpacingDecoration;
import dranodor.ui.dept.ReportForm;
import dranodor.ui.event.AttachmentBundle;
import dranodor.ui.popup.VideoMorePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 视频选择界面
 * */
public class VideosActivityDuty extends BaseActivity implements VideoAdapter.VideoOpener {

    RecyclerView videoList;

    /**
     * Written by the ScanThread in the background and read later on the handler in message 1.
     */
    String[] scannedPaths;//结果路径
    private VideoAdapter videoAdapter;
    private VideoMorePopup scanDialog;//扫描方式弹框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(dranodor.R.layout.activity_loading_video_duty, true);
        setBarColor();
        setBarBack();
        setBarTvText(1, "添加视频");
        videoList = findViewById(dranodor.R.id.rv);
        findViewById(dranodor.R.id.video_scan_tv).setOnClickListener(this);
        videoAdapter = new VideoAdapter(this);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        videoList.setLayoutManager(manager);
        videoList.addItemDecoration(new GridEdgeSpacingDecoration());
        videoAdapter.setClickable(true);
        videoList.setAdapter(videoAdapter);
        loadVideos();
        EventBus.getDefault().register(this);
    }

    /*加载本地视频*/
    private void loadVideos() {
        ArrayList<ReportForm> list = VideoLoader.getInstance().loadAll(this);
        // The empty-state image shows only when the loader returns no items.
        int visibility = list.size()==0?View.VISIBLE:View.GONE;
        findViewById(dranodor.R.id.video_empty_iv).setVisibility(visibility);
        loadingSucceed();
        videoAdapter.setItems(list);
    }

    @Override
    protected void onClick(int res) {
        if (res == dranodor.R.id.video_scan_tv) {//扫描
            // The popup is built on first use and reused afterwards.
            if (scanDialog == null) {
                scanDialog = new VideoMorePopup(this);
                scanDialog.setOnPopupBackListener(this);
            }
            scanDialog.showLocation(Gravity.BOTTOM);
        }
    }

    @Override
    public void onPopupBack(int id, int flag, Object result) {
        switch (flag) {
            case 1://快速扫描
                dialogShow();
                //快速扫描
                String root = Environment.getExternalStorageDirectory().toString();
                // A quick scan covers only these two subfolders of the external storage root; a
                // full scan walks the whole root.
                String qq = root + "/tencent/QQfile_recv";
                String wx = root + "/tencent/micromsg/WeiXin";
                new ScanThread(new File(qq), new File(wx)).start();
                break;
            case 2://全盘扫描
                dialogShow();
                //全部遍历
                String s = Environment.getExternalStorageDirectory().toString();
                new ScanThread(new File(s)).start();
                break;
        }
    }

    public void openVideo(int pos) {
        ActivityNavigator.startActivity(LoadingVideoActivityDuty.class,videoAdapter.getVideo(pos));
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1://媒体扫描
                // If nothing was found, the wait dialog closes without a media scan and the grid
                // is not reloaded.
                if (scannedPaths == null || scannedPaths.length == 0) {
                    dialogDismiss();
                } else {
                    onScanFile(scannedPaths);
                }
                break;
            case 2://扫描完成
                dialogDismiss();
                loadVideos();
                break;
        }
    }

    //线程扫描
    class ScanThread extends Thread {

        private File[] roots;

        public ScanThread(File... files) {
            this.roots = files;
            // getHandler() is called here, on the thread that builds the ScanThread, before run()
            // uses it from the background thread.
            getHandler();
        }

        @Override
        public void run() {
            List<String> paths = FileUtil.listFiles(roots);
            scannedPaths = new String[paths.size()];
            for (int i = 0; i < paths.size(); i++) {
                scannedPaths[i] = paths.get(i);
            }
            // With no results, message 1 is delayed by 1000 ms so the wait dialog doesn't vanish
            // at once; with results it is sent immediately.
            int delay = scannedPaths.length == 0 ? 1000 : 0;
            getHandler().sendEmptyMessageDelayed(1, delay);
        }
    }

    //单个路径扫描完成
    @Override
    protected void onScanPathCompleted(String path, Uri uri, int num) {
        // Per-file progress is only logged.
        LogUtil.d("扫描", "path:" + path + " uri:" + uri + " size:" + num);
    }

    //扫描完成
    @Override
    protected void onScanPathFinish() {
        LogUtil.d("扫描", "扫描完成");
        // The reload is routed through message 2 on the handler instead of being run directly
        // here.
        getHandler().sendEmptyMessage(2);
    }

    @Override
    protected void onDestroy() {
        // The base class's media scan is stopped before unregistering and tearing down.
        onScanStop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //收到附件事件后关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AttachmentBundle event) {
        finish();
    }
}
