/*
 * Holds device and package facts, read once when the shared instance is built, and tracks
 * activities through lifecycle callbacks. Building it needs MainApplication2.appContext to be set
 * already. Once registerActivityTracker or init has run, a count of started activities tells
 * whether the app is in the background. A list of soft references in creation order gives the most
 * recently created activity still alive.
 */
package modulebase.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import modulebase.ui.activity.MainApplication2;

/**
 * APP 安装，软件信息
 */
public class DensityUtil {

    private Context context;
    public DisplayMetrics displayMetrics;
    private String versionName;//版本名称
    private String versionCode;
    private String packageName;
    private String appName;
    private int sdkVersion;
    private int targetSdkVersion;
    /**
     * Number of activities between onStart and onStop; zero means none is started.
     */
    private int startedCount=0;

    private boolean registered;

    /**
     * Ordered by creation, newest last. Soft references let the system reclaim activities without
     * this list holding them.
     */
    private List<SoftReference<Activity>> activityStack=new ArrayList<>();


    private static DensityUtil instance;
    /**
     * Created lazily on the first call. The constructor is public as well, and any extra instance
     * keeps its own separate list and counter.
     */
    public static DensityUtil getInstance() {
        if (instance == null) {
            instance = new DensityUtil();
        }
        return instance;
    }
    public DensityUtil() {
        context = MainApplication2.appContext;
        displayMetrics = context.getResources().getDisplayMetrics();
        loadAppInfo();
    }

    public String getAppName(){return appName;}

    private void loadAppInfo() {
        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取包信息
        try {
            //第一个参数：包名；第二个参数：获取的信息类型 0代表获取基本信息
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            //获取版本名称
            packageName = packageInfo.packageName;
            versionName = packageInfo.versionName;
            versionCode = String.valueOf(packageInfo.versionCode);
            //获取应用程序信息
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            //获取应用名称，传入string的id
            int labelRes = applicationInfo.labelRes;
            // If the label is a literal rather than a string resource, labelRes is 0, getString
            // throws, and appName stays null. The package and version fields set earlier in the
            // try keep their values.
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sdkVersion=Build.VERSION.SDK_INT;
        try {
            // Queried again in its own try, so a failure above does not stop the target SDK from
            // being read.
            targetSdkVersion=pm.getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public float toPixels(int i_dp_value){
        // Multiplies by the display density and does not round: 10 dp at density 3.0 gives 30.0
        // pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i_dp_value, displayMetrics);
    }

    public void registerActivityTracker(Application application){
        // Registering twice would count each start and stop twice. Registration must also happen
        // before the first activity starts; otherwise a stop with no counted start pushes the
        // counter below zero, and isInBackground then reports foreground.
        if (registered){
            return;
        }

        registered=true;
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public boolean isInBackground(){
        boolean result=startedCount==0;
        LogUtil.logWithTag("APKInfo","------"+(result?"后":"前")+startedCount);

        return result;
    }

    class ActivityTracker implements Application.ActivityLifecycleCallbacks{
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Running the destroy handler first removes any existing entry for this activity and
            // prunes dead references, so the activity appears only once, at the top.
            onActivityDestroyed(activity);
            activityStack.add(new SoftReference<>(activity));
        }
        @Override
        public void onActivityStarted(Activity activity) {
            startedCount+=1;
        }
        @Override
        public void onActivityResumed(Activity activity) {

        }
        @Override
        public void onActivityPaused(Activity activity) {

        }
        @Override
        public void onActivityStopped(Activity activity) {
            startedCount-=1;
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }
        @Override
        public void onActivityDestroyed(Activity activity) {
            int i = activityStack.size();
            if (i == 0){
                return;
            }
            // Scans from the newest end, dropping cleared references it passes, and stops at the
            // first match. Cleared references below the match stay until a later scan.
            for (i=i-1;i>=0;i--){
                SoftReference<Activity> reference = activityStack.get(i);
                Activity tracked = reference.get();
                if (tracked == null) {
                    activityStack.remove(i);
                    continue;
                }

                if (tracked == activity){
                    activityStack.remove(i);
                    break;
                }
            }
        }
    }


    public float getScreenWidth(){
        return displayMetrics.widthPixels;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public Activity getTopActivity(){
        int count = activityStack.size();
        if (count<1){
            return null;
        }

        SoftReference<Activity> activitySoftReference = activityStack.get(count - 1);
        // Returns the most recently created activity still tracked, which is not necessarily the
        // one in front. Returns null if its reference was cleared.
        return  activitySoftReference.get();
    }

    public void init(Application application) {
        registerActivityTracker(application);
    }

    public boolean isBlocked() {
        // Same as isInBackground: true only when no activity is started.
        return isInBackground();
    }

    public String getVersion() {
        return versionName;
    }

    public String getBuildVersion() {
        return versionCode;
    }

    public String getBundleId() {
        return packageName;
    }

    public float toPx(int dp) {
        return toPixels(dp);
    }

    public float dpToPx(int dp) {
        return toPixels(dp);
    }

    public float dp2px(int dp) {
        return toPixels(dp);
    }

    public float dip2px(int dp) {
        return toPixels(dp);
    }

}
