/*
 * Starts screens and system actions from the application context held by MainApplication2, so
 * callers need no Activity. recordVideo is the exception: it launches for a result from the
 * Activity it is given. Every screen launch goes through one of three builders.
 * startActivityWithBean sends a Serializable bean plus positional string arguments.
 * startActivityWithExtra sends one named extra. startActivityClearTop returns into an existing
 * stack. The context is not an Activity, so each launch adds FLAG_ACTIVITY_NEW_TASK. The many
 * short methods near the end only forward to these builders or to dialPhone.
 */
package modulebase.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.Serializable;

import modulebase.ui.activity.MainApplication2;

/**
 * Activity跳转工具
 */
public class ActivityNavigator {

    /**
     * 跳转到activity
     */
    public static void startActivityWithArgs(Class<?> cls, String ...arg) {
        // A null bean means no "bean" extra is added; only the string arguments are sent, under
        // the same arg keys.
        startActivityWithBean(cls, null, arg);
    }

    /**
     * 跳转到activity
     */
    public static void startActivityWithBean(Class<?> cls, Serializable bean, String ...arg) {
        // A null target class is ignored without throwing, so the caller gets no sign that nothing
        // was opened.
        if (cls == null) {
            return;
        }

        Intent intent = new Intent();
        if (bean!=null){
            // The bean is wrapped in a Bundle under the fixed key "bean"; the target reads it back
            // with getSerializable("bean") and casts it.
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            intent.putExtras(bundle);
        }

        if (arg!=null){
            // Keys follow each argument's position, not a running count. For ("a", "", "c") the
            // intent gets arg0=a and arg2=c with no arg1, so targets must treat any argN as
            // optional.
            for (int i=0;i<arg.length;i++){
                String val=arg[i];
                if (TextUtils.isEmpty(val)){
                    continue;
                }

                intent.putExtra("arg"+i,val);
            }
        }

        // The application context is used, so this works from anywhere, but the new screen has no
        // calling Activity to send a result back to.
        intent.setClass(MainApplication2.appContext, cls);
        //打开新的activity一定要添加如下标识
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication2.appContext.startActivity(intent);
    }
    public static void startActivityWithExtra(Class<?> cls, String what,String extra){
        if (cls == null) {
            return;
        }

        Intent intent = new Intent();
        // Unlike the other builders, the value is put even when null or empty, under whatever key
        // the caller names.
        intent.putExtra(what,extra);
        intent.setClass(MainApplication2.appContext, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication2.appContext.startActivity(intent);
    }

    /**
     * 跳转到activity
     */
    public static void startActivityClearTop(Class<?> cls, String ...arg) {
        if (cls == null) {
            return;
        }

        Intent intent = new Intent();
        if (arg!=null){
            for (int i=0;i<arg.length;i++){
                String val=arg[i];
                if (TextUtils.isEmpty(val)){
                    continue;
                }

                intent.putExtra("arg"+i,val);
            }
        }

        intent.setClass(MainApplication2.appContext, cls);
        //打开新的activity一定要添加如下标识
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication2.appContext.startActivity(intent);
    }

    /**
     * 跳转启动拨号界面
     */
    public static void dialPhone(String phone) {
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        intent.setAction(Intent.ACTION_DIAL);// 设置动作
        Uri data = Uri.parse("tel:" + phone);// 设置数据
        intent.setData(data);
        //打开新的activity一定要添加如下标识
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication2.appContext.startActivity(intent);
    }

    /** 浏览器打开链接 */
    public static void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        //打开新的activity一定要添加如下标识
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication2.appContext.startActivity(intent);
    }

    /** 打开录像 */
    static public void recordVideo(Activity activity,int requestCode,String cover) {
        // The camera app is asked to write the video to the path in cover. The outcome arrives in
        // the given Activity's onActivityResult with the same requestCode.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        File videoFile = new File(cover);
        Uri url;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // From Android M on, a content URI is built with the package name as the FileProvider
            // authority. A provider must be registered under exactly that authority, or
            // getUriForFile throws. The added flag grants the receiving app read access to the
            // URI.
            url = FileProvider.getUriForFile(activity.getApplicationContext(),
                    activity.getPackageName(), videoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below M a plain file URI is passed.
            url = Uri.fromFile(videoFile);
        }
        LogUtil.logWithTag("------", "url"+url.toString());
        // Recording is limited to 30 seconds. Quality 1 asks for high quality; 0 would mean low.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,30);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, url);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
        activity.startActivityForResult(intent, requestCode);
    }

    // The screens call the two methods above under these names as well.

    public static void startActivityWithArgs(Class<?> cls, Serializable bean, String... arg) {
        // This overload shares the startActivityWithArgs name with the string-only form; a call
        // that passes a bean as its second argument lands here and behaves like
        // startActivityWithBean.
        startActivityWithBean(cls, bean, arg);
    }

    public static void navigate(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void navigateTo(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void navigateWithArgs(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void open(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void openActivity(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void openActivityWithArgs(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void start(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void startActivity(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void startActivityArgs(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void startActivityData(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void startActivityWithData(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void startActivityWithObj(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void startActivityWithObject(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void startWithArgs(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void startWithBean(Class<?> cls, String... arg) {
        // Despite its name this overload takes no bean and only forwards the strings; the bean
        // form is the three-parameter overload further down.
        startActivityWithArgs(cls, arg);
    }

    public static void startWithConsult(Class<?> cls, String... arg) {
        startActivityWithArgs(cls, arg);
    }

    public static void startActivity(Class<?> cls, Serializable bean, String... arg) {
        startActivityWithBean(cls, bean, arg);
    }

    public static void start(Class<?> cls, Serializable bean, String... arg) {
        startActivityWithBean(cls, bean, arg);
    }

    public static void navigate(Class<?> cls, Serializable bean, String... arg) {
        startActivityWithBean(cls, bean, arg);
    }

    public static void open(Class<?> cls, Serializable bean, String... arg) {
        startActivityWithBean(cls, bean, arg);
    }

    public static void openActivity(Class<?> cls, Serializable bean, String... arg) {
        startActivityWithBean(cls, bean, arg);
    }

    public static void navigateTo(Class<?> cls, Serializable bean, String... arg) {
        startActivityWithBean(cls, bean, arg);
    }

    public static void startWithBean(Class<?> cls, Serializable bean, String... arg) {
        startActivityWithBean(cls, bean, arg);
    }

    public static void startWithConsult(Class<?> cls, Serializable bean, String... arg) {
        startActivityWithBean(cls, bean, arg);
    }

    public static void startActivityWithData(Class<?> cls, Serializable bean, String... arg) {
        startActivityWithBean(cls, bean, arg);
    }

    public static void startActivityWithObject(Class<?> cls, Serializable bean, String... arg) {
        startActivityWithBean(cls, bean, arg);
    }

    public static void startActivityWithObj(Class<?> cls, Serializable bean, String... arg) {
        startActivityWithBean(cls, bean, arg);
    }

    public static void startActivityData(Class<?> cls, Serializable bean, String... arg) {
        startActivityWithBean(cls, bean, arg);
    }

    // Returning to a screen already in the stack, or restarting from the root, clears the screens above it.

    public static void startRootActivity(Class<?> cls, String... arg) {
        // All of these go through startActivityClearTop, so they carry only string arguments,
        // never a bean.
        startActivityClearTop(cls, arg);
    }

    public static void backToActivity(Class<?> cls, String... arg) {
        startActivityClearTop(cls, arg);
    }

    public static void returnToActivity(Class<?> cls, String... arg) {
        startActivityClearTop(cls, arg);
    }

    public static void backTo(Class<?> cls, String... arg) {
        startActivityClearTop(cls, arg);
    }

    public static void startWithMessage(Class<?> cls, String... arg) {
        startActivityClearTop(cls, arg);
    }

    public static void logoutToActivity(Class<?> cls, String... arg) {
        startActivityClearTop(cls, arg);
    }

    /**
     * A single String argument selects this overload of start, which dials the number instead of
     * opening a screen.
     */
    public static void start(String phone) {
        dialPhone(phone);
    }

    public static void callPhone(String phone) {
        dialPhone(phone);
    }

}
