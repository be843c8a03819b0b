/*
 * Runs runtime permission requests for an activity and reports one summary code per request: 0
 * granted, 1 refused, 3 refused with no further prompt. requestPermissions works out which
 * permissions are still missing. It answers at once when none are, and otherwise stores the
 * callback under the request code before asking the system. The activity must pass its
 * onRequestPermissionsResult on to onPermissionResult (or its alias), which removes that stored
 * callback and computes the code. checkPermissions asks without any callback, and
 * showSettingDialog offers a jump to this app's page in system settings.
 */
package modulebase.utils.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 动态权限申请
 * 结果：0 全部授权，1 被拒绝（还可再次申请），3 被拒绝且不再询问（需去设置中手动授权）
 */
public class PermissionHelper {

    /**
     * Receives the summary code from onPermissionResult, or 0 straight away from
     * requestPermissions when nothing was missing.
     */
    public interface PermissionCallback {
        /**
         * @param result      0 授权，1 拒绝，3 拒绝且不再询问
         * @param requestCode 申请时的请求码
         */
        void onRequestPermissions(int result, int requestCode);

        void onDialogClick(boolean isClickPositive);
    }

    /**
     * Single shared instance, created on the first getInstance call; pending callbacks stay in it
     * for as long as the class stays loaded.
     */
    private static PermissionHelper instance;
    /**
     * Pending callbacks keyed by request code. A second request with the same code made before the
     * result arrives replaces the earlier callback, which then never fires.
     */
    private final HashMap<Integer, PermissionCallback> callbacks = new HashMap<>();

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * 申请权限；已全部授权时立即回调 0
     */
    public void requestPermissions(Activity activity, PermissionCallback callback, int requestCode, String... permissions) {
        // Only permissions not yet granted are asked for. With no permissions passed, this list is
        // empty too and the callback gets 0.
        List<String> denied = getDenied(activity, permissions);
        if (denied.size() == 0) {
            // A null callback is allowed here and simply gets no answer.
            if (callback != null) callback.onRequestPermissions(0, requestCode);
            return;
        }
        // Stored before the system is asked so the result can find it. A null callback is stored
        // as well, and onPermissionResult then returns without reporting.
        callbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    /**
     * Same as requestPermissions.
     */
    public void request(Activity activity, PermissionCallback callback, int requestCode, String... permissions) {
        requestPermissions(activity, callback, requestCode, permissions);
    }

    /**
     * @return 0 已授权；1 未授权，此时发起申请
     */
    public int checkPermissions(Activity activity, int requestCode, String... permissions) {
        // Unlike requestPermissions, this stores no callback. The system's answer for this code is
        // therefore ignored, unless an earlier call stored a callback under the same code.
        List<String> denied = getDenied(activity, permissions);
        if (denied.size() == 0) {
            return 0;
        }
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        return 1;
    }

    private List<String> getDenied(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // A permission counts as missing for any state other than PERMISSION_GRANTED.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * 在 Activity.onRequestPermissionsResult 中调用
     */
    public void onPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The callback is removed rather than read, so each stored one fires at most once, and
        // results for unknown codes are dropped.
        PermissionCallback callback = callbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        // An empty grantResults counts as refused (1); any other result starts at 0 and can only
        // get worse in the loop.
        int result = grantResults.length == 0 ? 1 : 0;
        // Example: results [granted, denied] where the denied one may still show a rationale end
        // at 1. If it may not show a rationale, the loop stops at 3.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // A refusal the system will not ask about again needs the settings screen.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                // Stopping here makes 3 win over any 1 set by earlier entries and skips the rest.
                result = 3;
                break;
            }
            // A refusal the system can still ask about gives 1, unless a later entry turns the
            // result into 3.
            result = 1;
        }
        callback.onRequestPermissions(result, requestCode);
    }

    /**
     * Alias for onPermissionResult, for activities that forward under the platform's method name.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        onPermissionResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 提示去设置中手动授权
     */
    public void showSettingDialog(int type, final Activity activity, String msg) {
        // The negative button only closes the dialog. The positive one opens this app's details
        // page in system settings, where permissions can be granted by hand.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI built from this app's package name decides which app's
                        // details page opens.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * showTip, showRationale and showPermissionDialog all show the same settings dialog.
     */
    public void showTip(int type, Activity activity, String msg) {
        showSettingDialog(type, activity, msg);
    }

    public void showRationale(int type, Activity activity, String msg) {
        showSettingDialog(type, activity, msg);
    }

    public void showPermissionDialog(int type, Activity activity, String msg) {
        showSettingDialog(type, activity, msg);
    }
}
