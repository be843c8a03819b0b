/*
 * Opens the video room screen, choosing MRoomVideo5Activity on Lollipop or newer and
 * MRoomVideoActivity on older Android versions.
 */
package mvideo.ui.t3video;

import android.content.Intent;
import android.os.Build;

import modulebase.ui.activity.MainApplication2;

import mvideo.ui.activity.video.MRoomVideo5Activity;
import mvideo.ui.activity.video.MRoomVideoActivity;

public class VideoLauncher {


    public static void  launch(){
        Intent intent  = new Intent();
        Class cls = MRoomVideoActivity.class;
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.LOLLIPOP ){
              cls = MRoomVideo5Activity.class;
        }
        intent.setClass(MainApplication2.appContext, cls);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication2.appContext.startActivity(intent);
    }
}
