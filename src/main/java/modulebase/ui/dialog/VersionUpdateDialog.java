/*
 * Version dialog whose mode is set by dispatch: 1 prepares an up-to-date message and 2 prepares an
 * update message from an AppRes. Cancel posts an UpdateDialogCancelEvent on the default EventBus
 * and dismisses. In up-to-date mode confirm dismisses. In update mode it only requests storage
 * permission, and the dialog stays open until the callback grants permission and starts the update
 * screen. Back key releases are consumed with a toast, so onKeyUp never lets back close the
 * dialog.
 */
package modulebase.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.util.number.IntParser;

import org.greenrobot.eventbus.EventBus;

import res.R;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.PermissionConstants;
import modulebase.utils.common.PermissionHelper;
import modulebase.utils.common.ToastUtil2;
import modulebase.net.res.app.AppRes;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.activity.MBaseAppUpdateActivity;
import modulebase.ui.event.UpdateDialogCancelEvent;

/**
 * Comment:版本更新窗口
 */
public class VersionUpdateDialog extends Dialog implements View.OnClickListener {

    TextView titleView, infoView, confirmButton;
    private Spanned latestInfo, messageText;
    private String buttonText;
    /**
     * 1 for up to date, 2 for update available, 0 before dispatch. Only 2 makes confirm ask for
     * permission instead of dismissing.
     */
    private int state;
    private AppRes appInfo;
    private Context context;
    private TextView cancelButton;
    private View lineView;

    public VersionUpdateDialog(Context context) {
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
        cancelButton =  findViewById(R.id.tv_cancel);
        lineView = findViewById(R.id.view_line);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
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
        }else {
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
        // Cancel is checked first and returns, so it posts the event and closes even in update
        // mode.
        if (v.getId()==R.id.tv_cancel){
            EventBus.getDefault().post(new UpdateDialogCancelEvent());
            dismiss();
            return;
        }
        if (v.getId()==R.id.version_confirm_tv){
            if (state == 2) {
                PermissionHelper.getInstance().requestPermissions((BaseActivity) context, new UpdateDialogPermissionCallback(),
                        180, PermissionConstants.STORAGE);
                // Returns without dismissing, so the dialog stays up while permission is asked and
                // closes only in the callback's code-0 branch.
                return;
            }
            dismiss();
        }
    }

    class UpdateDialogPermissionCallback implements PermissionHelper.PermissionCallback {
        @Override
        public void onRequestPermissions(int resultCode, int requestCode) {
            if (resultCode != 0) {
                // A non-zero code equal to 180, the request code passed above, also opens the
                // update screen. Unlike code 0, it leaves the dialog open.
                if (resultCode != 180) {
                    ToastUtil2.showToast("您需要授权存储权限");
                } else {
                    ActivityNavigator.startActivity(
                            MBaseAppUpdateActivity.class,
                            new String[]{appInfo.appUrl, appInfo.appVersion, appInfo.releaseNotes});
                }
            } else {
                // Code 0 opens MBaseAppUpdateActivity with the url, version and notes, then closes
                // the dialog.
                ActivityNavigator.startActivity(
                        MBaseAppUpdateActivity.class,
                        new String[]{appInfo.appUrl, appInfo.appVersion, appInfo.releaseNotes});
                dismiss();
            }
        }

        @Override
        public void onDialogClick(boolean isClickPositive) {}
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the back release, which Dialog.onKeyUp would otherwise turn into
        // onBackPressed. Other keys fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            ToastUtil2.showToast("请选择是否升级");
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }
}
