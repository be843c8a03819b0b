/*
 * Provides the shared base for the app's screens: it colors the status bar, can insert a "network
 * unavailable" banner between the title bar and the content, and on every resume compares the
 * application's user record with its own login state to call onLoginExit or onLoginNew. Subclasses
 * get empty hooks for page start and end, handler messages, login changes, dialog and popup
 * results and media scan callbacks. They also get lazily created helpers: a main-thread handler, a
 * waiting dialog and a media scanner. Request results arrive in OnBack, which shows a toast, while
 * a loading retry and pull-to-refresh both lead back to doRequest.
 */
package modulebase.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.baseui.utils.media.MediaPlayerManager;
import com.library.baseui.view.loading.BaseLoadingView;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.util.ActivityNavigator;
import modulebase.common.util.MediaScanner;
import modulebase.common.util.NetworkUtil;
import modulebase.utils.common.PermissionHelper;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.api.UrlHelper;
import modulebase.net.res.user.Doc;
import modulebase.ui.view.loading.LoadingStateView;
import modulebase.ui.dialog.BaseDialog;
import modulebase.ui.dialog.NotOpenedDialog;
import modulebase.ui.dialog.WaitingDialog;
import modulebase.ui.popup.BasePopupWindow;
import modulebase.R;

/**
 * 公共Activity
 * 权限申请，网络提示，全面屏兼容
 */
public class BaseActivity extends com.library.baseui.activity.BaseUiActivity implements RetrofitConfig, BaseDialog.DialogBackListener, BasePopupWindow.OnPopupBackListener {

    /**
     * Set to this in contentView so inner listeners can pass the activity; it is null before
     * contentView runs.
     */
    protected BaseActivity activity;
    /**
     * Cast from getApplication in contentView; onResume skips all login checks while it is still
     * null.
     */
    public MainApplication2 application;
    /**
     * 判断是否登录，每次onResume就判断一次
     */
    protected boolean isLogin;
    private WaitingDialog dialog;
    private NotOpenedDialog dialogNotOpened;
    /**
     * Holds the loginTime of the user record last seen by onResume; a different non-empty value
     * later triggers onLoginNew again.
     */
    private String loginTime;//判断是否重复登录
    private MediaScanner mediaScanner;
    private View tagView;
    /**
     * Stays false unless setNetworkCheck(true) is called before contentView; while false no banner
     * is built, and onNetworkCheck does nothing unless setTagView supplied a view.
     */
    private boolean isNetworkCheck;//是否检查网络

    @Override
    protected void contentView(RelativeLayout mainLayout) {

        // Colors the status bar before the base layout is built; setBarHeadColor explains the
        // window flags this needs.
        setBarHeadColor(R.color.blue0e);

        super.contentView(mainLayout);
        activity = this;
        application = (MainApplication2) getApplication();
        // Runs after super.contentView, because addViewTag repositions that method's bar, content
        // and loading views around the banner.
        addViewTag(mainLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart runs on every resume, paired with onPageEnd in onPause.
        onPageStart();
        onNetworkCheck();//判断网络
        if (application == null) return;

        // Login trace: if the record disappears while isLogin is true, onLoginExit is called; if a
        // record appears while isLogin is false, onLoginNew is called and its loginTime is stored;
        // if a non-empty loginTime changes from "A" to "B", onLoginNew is called again. An empty
        // loginTime never triggers the repeat call.
        Doc userDoc = application.getUserDoc();
        //退出登录
        if (isLogin && userDoc == null) {
            isLogin = false;
            onLoginExit();
            return;
        }
        if (userDoc == null) return;

        //重新登录
        if (!isLogin && userDoc != null) {
            isLogin = true;
            this.loginTime = userDoc.loginTime;
            onLoginNew();
            return;
        }

        //重复登录
        String loginTime = userDoc.loginTime;
        if (!TextUtils.isEmpty(loginTime) && !loginTime.equals(this.loginTime)) {
            isLogin = true;
            this.loginTime = loginTime;
            onLoginNew();
        }
    }

    @Override
    protected void onPause() {
        // onPageEnd runs before super.onPause, mirroring the order used in onResume.
        onPageEnd();
        super.onPause();
    }

    private Handler handler;

    /**
     * A handler on the main thread whose messages arrive in handleMessage.
     */
    protected Handler getHandler() {
        // Created on first use and bound to the main looper, so messages posted from any thread
        // are delivered to handleMessage on the UI thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    BaseActivity.this.handleMessage(msg);
                }
            };
        }
        return handler;
    }

    /**
     * Empty hook for messages sent through getHandler.
     */
    protected void handleMessage(Message msg) {
    }

    /**
     * 页面显示时调用，子类可重写
     */
    public void onPageStart() {
    }

    /**
     * 页面离开时调用，子类可重写
     */
    public void onPageEnd() {
    }

    /**
     * 添加网络连接不可用的提示
     */
    private void addViewTag(RelativeLayout mainLayout) {
        // The banner goes below the bar, and the content and loading views go below the banner, so
        // the banner pushes them down instead of overlapping them.
        if (!isNetworkCheck) return;
        tagView = getViewTag();
        RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With no bar view, the banner sits at the top of mainLayout.
        if (barView != null) tagParams.addRule(RelativeLayout.BELOW, barView.getId());
        // The fixed id lets the BELOW rules that follow refer to the banner.
        tagView.setId(R.id.tag_view_tv);
        tagView.setLayoutParams(tagParams);
        mainLayout.addView(tagView);

        RelativeLayout.LayoutParams compileParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        compileParams.addRule(RelativeLayout.BELOW, tagView.getId());
        compileView.setLayoutParams(compileParams);

        // When there is no loading view, only the content view is moved.
        if (loadingView == null) return;
        RelativeLayout.LayoutParams loadParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadParams.addRule(RelativeLayout.BELOW, tagView.getId());
        loadingView.setLayoutParams(loadParams);
    }

    /**
     * 子类可重写
     */
    protected View getViewTag() {
        // Default banner: white 13 sp text with 32 px left padding, 16 px top and bottom padding
        // and none on the right; override to supply a different view.
        TextView textView = new TextView(this);
        textView.setText("网络连接不可用");
        textView.setTextSize(13);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xffa15820);
        int padding = 16;
        textView.setPadding(padding * 2, padding, 0, padding);

        return textView;
    }

    /**
     * Replaces the banner reference without adding the view to any layout; onNetworkCheck then
     * toggles this view.
     */
    protected void setTagView(View view) {
        tagView = view;
    }

    protected void setNetworkCheck(boolean isCheck) {
        isNetworkCheck = isCheck;
    }

    /**
     * 网络判断
     */
    public void onNetworkCheck() {
        // Otherwise registers this activity with the NetworkUtil singleton on each call, then
        // shows the banner when getNetworkState is negative: -1 shows it, 0 hides it.
        if (tagView == null) return;
        NetworkUtil.getInstance().addListener(this);
        int state = NetworkUtil.getInstance().getNetworkState();
        tagView.setVisibility(state < 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty hook for subclasses that own a SwipeRefreshLayout.
     */
    protected void setLayoutRefresh(SwipeRefreshLayout layout) {
    }

    @Override
    protected void onDestroy() {
        //退出时关闭播放
        MediaPlayerManager.getInstance().stop();
        // Calls stop, then release, on the shared MediaPlayerManager instance whenever any
        // activity based on this class is destroyed.
        MediaPlayerManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onDialogBack(int what, int position, String... args) {
    }

    protected void onLoginExit() {
    }

    protected void onLoginNew() {
    }

    /**
     * 退出登录时调用
     */
    protected void onLoginOut() {
        // Clearing isLogin first means the next onResume, which finds no user record, does not
        // call onLoginExit a second time. The user record and the request token are then dropped.
        isLogin = false;
        application.setUserDoc(null);
        UrlHelper.setToken(null);
        onLoginExit();
    }

    @Override
    protected int[] getLoadingImg() {
        // Read as indexes 0 to 2 by loadingInit, so an override must return at least three
        // drawables.
        return new int[]{R.drawable.loading_fixation, R.drawable.loading_tailor, R.drawable.loading_failure};
    }

    protected void dialogShow() {
        // Created once and reused; a call while the dialog is already showing is ignored.
        if (dialog == null) dialog = new WaitingDialog(this);
        if (dialog.isShowing()) return;
        dialog.show();
    }

    protected void dialogDismiss() {
        if (dialog == null) return;
        dialog.dismiss();
    }

    public void functionNotOpened() {
        // Unlike dialogShow, there is no isShowing check, so show is called each time.
        if (dialogNotOpened == null) dialogNotOpened = new NotOpenedDialog(this);
        dialogNotOpened.show();
    }

    @Override
    public void onPopupBack(int what, int position, Object object) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the framework handling, results are forwarded to the PermissionHelper singleton
        // together with this activity.
        PermissionHelper.getInstance().onPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void OnBack(int what, Object object, String error, String tag) {
        // Result code -1302 starts the activity registered as "MainActivity" with argument "1";
        // every code then reaches showToast.
        if (what == -1302) {
            ActivityNavigator.start(application.getActivityClass("MainActivity"), new String[]{"1"});
        }
        showToast(error, tag);
    }

    protected void showToast(String toastTxt, String dialogBeanTxt) {
        // Tag text takes priority over error text; when both are empty, no toast is shown.
        if (!TextUtils.isEmpty(dialogBeanTxt)) {
            ToastUtil2.showToast(dialogBeanTxt);
        } else if (!TextUtils.isEmpty(toastTxt)) {
            ToastUtil2.showToast(toastTxt);
        }
    }


    @Override
    protected void loadingInit(RelativeLayout mainLayout) {
        RelativeLayout.LayoutParams loadParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (barView != null) loadParams.addRule(RelativeLayout.BELOW, barView.getId());
        int[] resImgs = getLoadingImg();
        LoadingStateView stateView = new LoadingStateView(this);
        // The three state images come from getLoadingImg, in order.
        stateView.initViews(this, resImgs[0], resImgs[1], resImgs[2]);
        loadingView = stateView;
        loadingView.setLayoutParams(loadParams);
        mainLayout.addView(loadingView);
        // Retry taps go through LoadingClickListener, and the loading animation starts as soon as
        // the view is added.
        loadingView.setOnResetLoading(new LoadingClickListener());
        loadingView.startLoading();
    }

    protected void loadingSucceed(boolean showBar, boolean show) {
        // Only the first image and the first text are passed on, giving the empty image with
        // "什么都没有发现".
        int resImgEmpty[] = {R.drawable.loagding_empty, R.drawable.loagding_empty};
        String resText[] = {"什么都没有发现", "什么都没有发现"};
        loadingSucceed(showBar, resImgEmpty[0], resText[0], show);
    }

    class LoadingClickListener implements BaseLoadingView.StateListener {
        @Override
        public void onReset(int which) {
            // A value of 1 repeats the request through doRequest; any other value goes to
            // onLoadingClick.
            if (which == 1) {
                doRequest();
            } else {
                onLoadingClick(which);
            }
        }
    }

    /**
     * 扫描多媒体文件
     *
     * @param files 需要扫描的路径
     */
    protected void onScanFile(String... files) {
        // The scanner and its forwarding listener are created once; later calls reuse them.
        if (mediaScanner == null) {
            mediaScanner = new MediaScanner(this);
            mediaScanner.setListener(new MediaScanListener());
        }
        mediaScanner.scanFiles(files);
    }

    /**
     * 手动停止系统的多媒体加载
     */
    protected void onScanStop() {
        // Does nothing if no scan was ever started.
        if (mediaScanner == null) return;
        mediaScanner.stop();
    }

    class MediaScanListener implements MediaScanner.ScanListener {

        @Override
        public void onScanFinished() {
            onScanPathFinish();
        }

        @Override
        public void onFileScanned(String path, Uri uri, int requestCode) {
            onScanPathCompleted(path, uri, requestCode);
        }
    }

    /**
     * 单个文件扫描完成时回调
     */
    protected void onScanPathCompleted(String url, Uri uri, int requestCode) {
    }

    protected void onScanPathFinish() {
    }


    /**
     * 下拉刷新
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // A pull-to-refresh gesture reissues the subclass request; MDocSearchActivity, for
            // example, stops the spinner in its OnBack.
            doRequest();
        }
    }

    public void setBarHeadColor(int colorRes) {
        Window window = getWindow();
        // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS cleared, so both flag changes come first. colorRes is a resource
        // id, not a color value.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(colorRes));
    }

    public void fullScreen(Activity activity) {
        // On API 21 and above, content is laid out behind a transparent status bar; on API 19 to
        // 20 the status bar is made translucent; below 19 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //21表示5.0
                Window window = activity.getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                //19表示4.4
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * 设置黑色与白色title的样式，目前只能用安卓6.0及以上
     *
     * @param activity
     * @param isBlueIcon
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean isBlueIcon) {
        View decor = activity.getWindow().getDecorView();
        // Both branches replace every system UI flag on the decor view. true adds
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which on API 23 and above draws dark status bar icons;
        // false drops it and uses a stable layout instead.
        if (isBlueIcon) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
