/*
 * Builds the path of a "launch_doc" entry inside the app's cache directory, taken from the context
 * held by MainApplication2.
 */
package modulebase.util;

import java.io.File;

import modulebase.ui.activity.MainApplication2;

//过渡图文件
public class LaunchDocUtil {
    /**
     * 获取过渡图保存的路径
     */
    public static String getLaunchDocPath(){
        return MainApplication2.appContext.getCacheDir().getPath()+ File.separator+"launch_doc";
    }
}
