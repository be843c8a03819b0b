/*
 * Wraps the AVD engine in a process-wide singleton that sets the engine up on first use, asks for
 * storage, audio and camera permissions, and then joins a room. joinRoom or joinRoomWithUser
 * stores the target room and credentials and requests permissions. The permission callback runs
 * joinConference. Its JoinListener saves the room to VideoConfig, subscribes to the cameras
 * already published and opens the portrait room screen. Room id, user name and password are fields
 * shared across these steps, so the join uses whatever values were stored last before the
 * permission callback fired.
 */
package mvideo.ui.t3video.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.tee3.avd.AVDEngine;
import cn.tee3.avd.MVideo;
import cn.tee3.avd.Room;
import cn.tee3.avd.RoomInfo;
import cn.tee3.avd.User;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import modulebase.util.ActivityNavigator;
import modulebase.util.LogUtil;
import modulebase.utils.common.PermissionConstants;
import modulebase.utils.common.PermissionHelper;
import modulebase.utils.common.ToastUtil2;

import mvideo.R;
import mvideo.ui.activity.video.T3RoomPortraitActivity;

public class VideoManager {
    private static VideoManager instance;
    private Context context;
    private String roomId;
    /**
     * Snapshot of roomId taken when a join starts; the join callback reads this one because
     * getInstance clears roomId.
     */
    private String currentRoomId;
    private String userName;
    private String password;
    /**
     * Single engine listener passed to every init and reinit call.
     */
    private AVDListener avdListener = new AVDListener();
    ;
    /**
     * Created on the first join and reused for all later ones.
     */
    private JoinListener joinListener;
    /**
     * Built on the first initLogging call and kept for the life of the instance.
     */
    private String logFilePath;

    /**
     * Returns the tee3 folder under /sdcard when it exists or can be made, and falls back to
     * /sdcard itself otherwise; both the log and the dump file are named from this result.
     */
    public static String getStorageDir() {
        if (ensureDirectory("/sdcard/cn.tee3/")) {
            return "/sdcard/cn.tee3/";
        } else {
            return "/sdcard/";
        }
    }

    /**
     * Uses mkdir, which creates only the last path component, so it returns false when the parent
     * is missing; a path that already exists counts as success.
     */
    static boolean ensureDirectory(final String dir) {
        File f = new File(dir);
        if (!f.exists()) {
            if (f.mkdir()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Only the first caller's context builds the instance, and later contexts are ignored. Every
     * call clears roomId, so a join has to set it again through joinRoomWithUser.
     */
    public static VideoManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoManager(context);
        }
        instance.roomId = "";
        return instance;
    }

    public VideoManager(Context context) {
        initEngine(context);
    }

    private void initEngine(Context context) {
        // Keeps the application context so that the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        VideoConfig.getInstance().init(this.context);
        // The name carries the timestamp of engine setup, so each instance writes to a new dump
        // file.
        String dataChannelDumpFile = getStorageDir() + "nice2meet" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".dump";
        AVDEngine.instance().setDumpFile(dataChannelDumpFile);
        // Logging parameters are set before either init call.
        initLogging();
        if (VideoConfig.getInstance().isOemEnabled()) {
            int ret = AVDEngine.instance().initWithOEM(this.context,
                    avdListener, VideoConfig.getInstance().getAppId(),
                    VideoConfig.getInstance().getOemKey(), false);
            // When OEM init succeeds, the listener's option setup is run directly with result 0.
            if (ret == 0) {
                avdListener.onInitResult(ret);
            }
        } else {
            int ret = AVDEngine.instance().init(this.context, avdListener, VideoConfig.getInstance().getAppId(), "YOUR_AVD_APP_KEY", "YOUR_AVD_SECRET_KEY");
            if (ret != 0) {
                Log.e("VideoManager", "onCreate, init AVDEngine failed. ret=" + ret);
            }
        }

    }

    private void initLogging() {
        AVDEngine.enableLog2SDK(false);
        if (logFilePath == null) {
            DateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String strDate = format.format(new Date());
            logFilePath = getStorageDir() + "nice2meet" + strDate + ".log";
        }
        // Level 0 gives "debug verbose", 1 gives "debug info" and 2 gives "debug warning"; any
        // other level leaves only "debug " as the module string.
        String logModule = "debug ";
        int level = VideoConfig.getInstance().getLogLevel();
        if (0 == level) {
            logModule += "verbose";
        }
        if (1 == level) {
            logModule += "info";
        }
        if (2 == level) {
            logModule += "warning";
        }
        AVDEngine.instance().setLogParams(logModule, logFilePath);
    }

    /**
     * Tears the engine down and starts it again through the non-OEM init, reusing the same
     * listener; it does not rejoin any room.
     */
    private void reinit() {
        Log.i(getClass().getName(), "reInitAVDEngine");
        AVDEngine.instance().uninit();
        AVDEngine.instance().init(this.context, avdListener, VideoConfig.getInstance().getAppId(), "YOUR_AVD_APP_KEY", "YOUR_AVD_SECRET_KEY");
    }

    public void joinRoom(Activity activity, String roomId) {
        // Joins with an empty user name and an empty password.
        joinRoomWithUser(activity, roomId, "", "");
    }

    /**
     * Stores the room and credentials, then asks under request code 900 for two storage
     * permissions plus audio and camera; the actual join happens in PermissionListener.
     */
    public void joinRoomWithUser(Activity activity, String roomId,
                                 String userName, String password) {
        this.roomId = roomId;
        this.userName = userName;
        this.password = password;


        PermissionHelper.getInstance().requestPermissions(
                activity, new PermissionListener(activity),
                900,
                new String[]{PermissionConstants.storagePermissions[0],PermissionConstants.storagePermissions[1],Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA});
    }


    /**
     * Receives the permission outcome for one activity, which it keeps only so that it can show
     * the permission dialog.
     */
    class PermissionListener implements PermissionHelper.PermissionCallback {
        private Activity activity;

        public PermissionListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onRequestPermissions(int result, int requestCode) {
            // Only result 0 can lead to a join; result 3 shows a dialog, and results 1 and 2 do
            // nothing.
            switch (result) {
                case 0:
                    // If the engine is not working it is restarted and this request ends without
                    // joining, so the caller has to join again.
                    if (!AVDEngine.instance().isWorking()) {
                        LogUtil.d(getClass().getName(), "Join Room, AVDEngine is not working, reInitAVDEngine");
                        reinit();
                        break;
                    }

                    // An empty room id shows a toast and stops before any engine or room option is
                    // touched.
                    if (TextUtils.isEmpty(VideoManager.this.roomId)) {
                        ToastUtil2.showToast(context.getString(R.string.noMeetNum));
                        return;
                    }

                    VideoManager.this.joinConference();
                    break;
                case 1:

                    break;
                case 2:

                    break;
                case 3:
                    PermissionHelper.getInstance().showPermissionDialog(1, activity, "您需要手动去授权，无此权限，无法保存名片");
                    break;
            }
        }

        @Override
        public void onDialogClick(boolean isClickPositive) {

        }
    }


    private void joinConference() {
        // When a camera capability is enabled, camera mode 1 is stored and the configured
        // capability becomes the engine default before the join.
        if (VideoConfig.getInstance().isCameraCapabilityEnabled()) {
            VideoConfig.getInstance().setCameraMode(1);
            AVDEngine.instance().setOption(
                    AVDEngine.Option.eo_camera_capability_default,
                    VideoConfig.getInstance().getCameraCapability());
        }

        // Automatic gain control is switched off on every join.
        AVDEngine.instance().setOption(
                AVDEngine.Option.eo_audio_autoGainControl_Enable, "false");

        // Freezing the id here lets JoinListener look up the same room even if roomId changes
        // before the result arrives.
        currentRoomId = this.roomId;
        Room room = Room.obtain(currentRoomId);

        // A null result from Room.obtain is reported to the user as an invalid room number.
        if (room == null) {
            Log.w(getClass().getName(), "joinConference room is null. RoomId="
                    + currentRoomId);
            ToastUtil2.showToast(context.getString(R.string.errNum));
            return;
        }
        room.setOption(Room.Option.ro_audio_option_codec, "opus");
        if (joinListener == null) {
            joinListener = new JoinListener();
        }

        room.setOption(Room.Option.ro_media_use_dtls, "true");


        // The user id comes from VideoConfig, while the display name is the one given to
        // joinRoomWithUser, which is empty when joinRoom was used.
        User user = new User(VideoConfig.getInstance().getUserId(), userName, "");
        String roomPassword = password;
        // Only the OEM path passes the extra join option from VideoConfig.
        if (VideoConfig.getInstance().isOemEnabled()) {
            LogUtil.d("===========","======测试=========");
            room.join(user, roomPassword, joinListener,
                    VideoConfig.getInstance().getJoinOption());
        } else {
            room.join(user, roomPassword, joinListener);
        }
    }


    /**
     * Engine-wide callbacks; only onInitResult acts on its result, and the other callbacks just
     * log or do nothing.
     */
    class AVDListener implements AVDEngine.Listener {

        @Override
        public void onInitResult(final int reason) {
            Log.i("VideoManager", "onInitResult result:" + reason);
            // A nonzero reason is appended to the failure toast. On zero, the engine gets camera,
            // codec, data channel, rotation and audio defaults, taking most of them from
            // VideoConfig.
            if (reason != 0) {
                ToastUtil2.showToast(context.getString(R.string.avdinitfailed) + reason);
            } else {
                AVDEngine.instance().setOption(AVDEngine.Option.eo_camera_mode_frontback, "true");
                AVDEngine.instance().setOption(AVDEngine.Option.eo_video_resolution_16balign, "true");
                AVDEngine.instance().setOption(AVDEngine.Option.eo_camera_capability_default, VideoConfig.getInstance().getCameraCapability());
                AVDEngine.instance().setOption(AVDEngine.Option.eo_video_codec_priority, VideoConfig.getInstance().getVideoCodecPriority());
                AVDEngine.instance().setOption(AVDEngine.Option.eo_video_codec_hw_priority, VideoConfig.getInstance().getVideoCodecHwPriority());
                AVDEngine.instance().setOption(AVDEngine.Option.eo_data_channel_tcp_priority, VideoConfig.getInstance().getDataChannelTcpPriority());
                MVideo.setAutoRotation(VideoConfig.getInstance().isAutoRotation());
                // set audio
                AVDEngine.instance().setOption(AVDEngine.Option.eo_audio_noiseSuppression_Enable, "false");
                AVDEngine.instance().setOption(AVDEngine.Option.eo_audio_highpassFilter_Enable, "false");
            }
        }

        @Override
        public void onUninitResult(final int reason) {
            Log.i("VideoManager", "onUninitResult reason:" + reason);
        }

        @Override
        public void onGetRoomResult(int result, RoomInfo room) {
            Log.i("VideoManager", "onScheduleRoomResult,result=" + result + ",roomId=" + room.toString());
        }

        @Override
        public void onScheduleRoomResult(int result, final String roomId) {
            Log.i("VideoManager", "onScheduleRoomResult,result=" + result + ",roomId=" + roomId);
        }

        @Override
        public void onFindRoomsResult(int errorCode, List<RoomInfo> list) {
        }

        @Override
        public void onCancelRoomResult(int resultCode, final String roomObjStr) {
        }
    }


    /**
     * Handles the outcome of the room.join call made in joinConference.
     */
    class JoinListener implements Room.JoinResultListener {
        @Override
        public void onJoinResult(final int result) {
            // A nonzero result is shown in a toast, and the room screen is not opened.
            if (result != 0) {
                Log.w(getClass().getName(), "join result=" + result);
                ToastUtil2.showToast(context.getString(R.string.joinError) + result);
            } else {
                // The joined room and user name are saved to VideoConfig before the room screen
                // opens.
                VideoConfig.getInstance().setRoomId(currentRoomId);
                VideoConfig.getInstance().setUserName(userName);
                VideoConfig.getInstance().onJoined();

                // The room is looked up again by currentRoomId here, not by roomId.
                Room room = Room.obtain(currentRoomId);
                MVideo video = MVideo.getVideo(room);
                List<MVideo.Camera> cameras = video.getPublishedCameras();
                // Each camera already published in the room is subscribed by id; a null or empty
                // list skips the loop.
                if (cameras != null && cameras.size() > 0) {
                    for (int i = 0; i < cameras.size(); i++) {
                        video.subscribe(cameras.get(i).getId());
                    }
                }
                Log.i(getClass().getName(), "join result = " + result);
                ActivityNavigator.navigateTo(T3RoomPortraitActivity.class);
            }

        }
    }


}
