/*
 * Checks the server for a newer app build and shows the matching dialog. A shared instance from
 * getInstance is bound to the current screen with attachActivity and given a mode with setType
 * before the base request runs. request posts the AppUpdateReq built in init, and the response's
 * AppRes goes to handleResult, which compares build numbers and opens a reusable VersionDialog or
 * a new non-cancelable VersionUpdateDialog for forced upgrades. release drops the activity and
 * dialogs so the shared instance keeps no screen.
 */
package modulebase.net.service.app;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.retrofits.net.common.RetrofitConfig;

import modulebase.util.DensityUtil;
import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.api.BaseRequest;
import modulebase.net.api.ResultCallback;
import modulebase.net.req.app.AppUpdateReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.app.AppRes;
import modulebase.ui.dialog.VersionDialog;
import modulebase.ui.dialog.VersionUpdateDialog;
import modulebase.ui.dialog.WaitingDialog;

import com.library.baseui.util.number.IntParser;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * app更新管理：
 * 1.检查更新;
 * 2.强制更新
 */
public class AppUpdateManager extends BaseRequest {

    /**
     * attachActivity and setType return this field rather than this, so chained calls continue on
     * the shared instance.
     */
    private static AppUpdateManager instance;

    private WaitingDialog progressDialog;
    private VersionDialog dialog;

    private String upgradeFlag;
    /**
     * Mode read by request and handleResult: 1 is a silent check that shows a dialog only when an
     * update exists. 2 is a manual check that also shows a progress dialog and reports the current
     * version when up to date. Other values show nothing.
     */
    private int type;
    private AppUpdateReq request;
    private Activity activity;

    public AppUpdateManager(RetrofitConfig config) {
        super(config);
    }

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            instance = new AppUpdateManager(null);
        }
        return instance;
    }

    //切换Activity时关闭已有弹窗
    public AppUpdateManager attachActivity(Activity value) {
        // Dialogs are tied to the old activity's window, so they are dismissed and dropped when a
        // different activity is attached; reattaching the same activity keeps them.
        if (null != activity && activity != value) {
            dismissDialogs();
            dialog = null;
            progressDialog = null;
        }
        this.activity = value;

        //返回当前实例 单例同样
        return instance;
    }

    //释放内存
    public void release() {
        dismissDialogs();
        dialog = null;
        progressDialog = null;
        activity = null;
    }


    @Override
    protected void request(Retrofit retrofit, String tag) {
        if (type == 2) {
            showProgress();
        }
        retrofit.create(SysCommentApi.class)
                .checkAppVersion(getHeadMap(), request)
                .enqueue(new ResultCallback<MBaseResultObject<AppRes>>(this, request) {
                    @Override
                    public Object parseResponse(Response<MBaseResultObject<AppRes>> response) {
                        MBaseResultObject<AppRes> baseRes = response.body();
                        // The update decision runs here with obj before anything returns; the
                        // value passed on to the base callback is the body's list.
                        AppUpdateManager.this.handleResult(baseRes.obj);
                        return baseRes.list;
                    }

                    @Override
                    public int errorCode(int errorCode) {
                        // Both error paths hide the progress dialog and return fixed codes instead
                        // of the server's; only the code-and-message path also shows a toast.
                        AppUpdateManager.this.hideProgress();
                        return 78714;
                    }

                    @Override
                    public int errorCode(int code, String msg) {
                        AppUpdateManager.this.hideProgress();
                        ToastUtil2.showToast("获取版本信息失败");
                        return 34477;
                    }
                });
    }

    private void handleResult(AppRes obj) {
        // A null obj is replaced by an empty AppRes so the field reads below do not fail.
        if (null == obj) obj = new AppRes();
        LogUtil.log("AppRes " + new Gson().toJson(obj));

        // Builds are compared as integers, with 0 passed as the fallback for the current one.
        // Example: current 41 and server 42 opens the update dialog in either mode, while equal
        // values open a dialog only in mode 2, showing the current version name.
        int curBuildVersion = IntParser.parseInt(DensityUtil.getInstance().getBuildVersion(), 0);
        String curVersion = DensityUtil.getInstance().getVersionName();
        int newBuildVersion = IntParser.parseInt(obj.appBuildVersion);
        upgradeFlag = obj.forcedUpgrade;

        switch (type) {
            case 1:
                //静默更新 返回监测更新
                //如果 新版本大于当前版本——》执行更新！
                if (curBuildVersion < newBuildVersion) {
                    showUpdateDialog(2, obj, null);
                }
                break;

            case 2:
                //手动点击更新
                if (curBuildVersion < newBuildVersion) {
                    showUpdateDialog(2, obj, null);
                } else {
                    // Dialog type 1 with no update info and the current version name is the
                    // up-to-date case.
                    showUpdateDialog(1, null, curVersion);
                }
                break;
        }
    }

    //显示加载弹窗
    private void showProgress() {
        // Nothing is shown without a live activity; showUpdateDialog has the same early returns.
        if (null == activity) return;
        if (activity.isFinishing()) return;

        if (null == progressDialog)
            progressDialog = new WaitingDialog(activity);

        progressDialog.show();
    }

    //关闭弹窗
    private void dismissDialogs() {
        if (null != progressDialog)
            progressDialog.dismiss();

        if (null != dialog)
            dialog.dismiss();
    }

    //返回最新版本信息以及执行版本更新
    private void showUpdateDialog(int type, AppRes updateInfo, String curVersion) {
        if (null == activity) return;
        if (activity.isFinishing()) return;

        //1.强制更新
        if (TextUtils.equals("1", upgradeFlag)) {
            VersionUpdateDialog updateDialog = new VersionUpdateDialog(activity);
            updateDialog.setCancelVisible(upgradeFlag);
            updateDialog.dispatch(type, updateInfo, curVersion);
            updateDialog.setCancelable(false);
            updateDialog.show();
        } else {
            //2.普通更新
            if (null == dialog) {
                // The normal dialog is created once per activity and reused; its cancel visibility
                // is set only on creation, so a later upgradeFlag value does not reach it.
                dialog = new VersionDialog(activity);
                dialog.setCancelVisible(upgradeFlag);
            }
            dialog.dispatch(type, updateInfo, curVersion);
            dialog.show();
        }

    }

    private void hideProgress() {
        if (null == progressDialog) return;
        progressDialog.dismiss();
    }

    public AppUpdateManager setType(int type) {
        this.type = type;
        return instance;
    }

    @Override
    protected void init() {
        // The request carries only the installed app's bundle id and version name; the
        // build-number comparison happens on the client in handleResult.
        request = new AppUpdateReq();
        request.bundleId = DensityUtil.getInstance().getBundleId();
        request.setVersion(DensityUtil.getInstance().getVersionName());
        setBaseReq(request);
    }

}
