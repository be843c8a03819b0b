/*
 * Version dialog with two modes chosen by dispatch. Type 1 prepares an up-to-date message with the
 * given version, and type 2 keeps the AppRes and prepares an update message. dispatch must run
 * before show, which copies the prepared texts and button label into the views and sets whether
 * the cancel button is visible. Any click dismisses the dialog. In update mode, confirm first
 * requests storage permission and, once it is granted, opens MBaseAppUpdateActivity with the url,
 * version and release notes.
 */
package modulebase.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.number.IntParser;

import res.R;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.PermissionConstants;
import modulebase.utils.common.PermissionHelper;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.app.AppRes;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.activity.MBaseAppUpdateActivity;

/**
 * Comment:版本更新窗口
 */
public class VersionDialog extends Dialog implements View.OnClickListener {


    TextView titleView, infoView, confirmButton;
    private TextView cancelButton;
    private View lineView;
    private Spanned latestInfo, messageText;
    private String buttonText;
    /**
     * 1 for up to date, 2 for update available, 0 before any dispatch. Only 2 makes confirm
     * request permission.
     */
    private int state;
    private AppRes appInfo;
    private Context context;

    public VersionDialog(Context context) {
        super(context, R.style.WaitingDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_version_dialog);

        titleView = findViewById(R.id.version_msg_tv);
        infoView = findViewById(R.id.version_info_tv);
        confirmButton = findViewById(R.id.version_confirm_tv);
        confirmButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.tv_cancel);
        lineView = findViewById(R.id.view_line);
        cancelButton.setOnClickListener(this);
    }

    private void showLatest(String version) {
        state = 1;
        latestInfo = Html.fromHtml("版本信息");
        buttonText = "确定";
        messageText = Html.fromHtml(
                "<html><body>当前版本号：<font color=#30CFD0>"
                        + version
                        + "</font><br/>已是最新版本</body></html>");
    }

    private void showUpdate(AppRes appRes) {
        this.appInfo = appRes;
        state = 2;
        latestInfo = Html.fromHtml(
                "<html><body>发现新版本：<font color=#30CFD0>"
                        + appRes.appVersion
                        + "</font></body></html>");
        buttonText = "更新";
        IntParser.parseDouble(appRes.appSize, 0d);
        messageText = Html.fromHtml(
                "<html><body>"
                        + appRes.releaseNotes
                        + "</body></html>");
    }

    public void dispatch(int type, AppRes appInfo, String version) {
        // Any other type leaves the earlier texts and state unchanged.
        switch (type) {
            case 2:
                showUpdate(appInfo);
                break;
            case 1:
                showLatest(version);
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // messageText (the version line or the release notes) goes into titleView, and latestInfo
        // (the header) goes into infoView.
        titleView.setText(messageText);
        infoView.setText(latestInfo);
        confirmButton.setText(buttonText);
        // Only the exact string "1" shows the cancel button and its divider; null or any other
        // value hides both.
        if (TextUtils.equals("1", cancelVisible)) {
            cancelButton.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * 为 "1" 时显示取消按钮
     */
    public String cancelVisible;

    public void setCancelVisible(String cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    @Override
    public void onClick(View v) {
        if (state == 2 && v.getId() == R.id.version_confirm_tv) {
            // context is cast to BaseActivity for the permission request, with 180 as the request
            // code.
            PermissionHelper.getInstance().requestPermissions((BaseActivity) context, new VersionDialogPermissionCallback(),
                    180, PermissionConstants.STORAGE);
        }
        // The dialog closes right after the request. The callback is an inner class, so it can
        // still read appInfo.
        dismiss();
    }


    class VersionDialogPermissionCallback implements PermissionHelper.PermissionCallback {
        @Override
        public void onRequestPermissions(int resultCode, int requestCode) {
            // A result code of 0 counts as granted; any other code shows a toast and skips the
            // update screen.
            if (resultCode != 0) {
                ToastUtil2.showToast("您需要授权");
            } else {
                ActivityNavigator.startActivity(
                        MBaseAppUpdateActivity.class,
                        new String[]{appInfo.appUrl, appInfo.appVersion, appInfo.releaseNotes});
            }
        }

        @Override
        public void onDialogClick(boolean isClickPositive) {
        }
    }

}
