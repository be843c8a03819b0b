/*
 * Process-wide singleton over a SharedPreferences file. init must run before any getter that reads
 * preferences: it loads the saved room and name and the default app id from resources. Engine
 * settings are read from the file on each call, with fixed defaults. The user id is created on its
 * first request and stored. Room id and user name stay in memory until onJoined writes them back.
 */
package mvideo.ui.t3video.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import mvideo.R;

/**
 * Settings of the video engine (file "video_config": app_id, by default the app's video_app_id,
 * oem_enabled, oem_key, join_option, log_level, camera and codec options), this device's video user id, and the last room joined.
 */
public class VideoConfig {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static VideoConfig instance;
    private SharedPreferences preferences;
    /**
     * In-memory copies: setRoomId and setUserName change only these, and only onJoined saves them.
     */
    private String roomId;
    private String userName;
    /**
     * Default app id from resources, used when the file has no "app_id".
     */
    private String appId;

    public static VideoConfig getInstance() {
        if (instance == null) {
            instance = new VideoConfig();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("video_config", Context.MODE_PRIVATE);
        roomId = preferences.getString("room_id", "");
        userName = preferences.getString("user_name", "");
        appId = context.getString(R.string.video_app_id);
    }

    public String getAppId() {
        // A stored "app_id" overrides the resource value.
        return preferences.getString("app_id", appId);
    }

    public boolean isOemEnabled() {
        return preferences.getBoolean("oem_enabled", false);
    }

    public String getOemKey() {
        return preferences.getString("oem_key", "");
    }

    public String getJoinOption() {
        return preferences.getString("join_option", "");
    }

    /** 0 verbose, 1 info, 2 warning */
    public int getLogLevel() {
        return preferences.getInt("log_level", 2);
    }

    public boolean isCameraCapabilityEnabled() {
        return preferences.getBoolean("camera_capability_enabled", false);
    }

    public String getCameraCapability() {
        return preferences.getString("camera_capability", "");
    }

    public void setCameraMode(int mode) {
        preferences.edit().putInt("camera_mode", mode).apply();
    }

    public String getVideoCodecPriority() {
        return preferences.getString("video_codec_priority", "");
    }

    public String getVideoCodecHwPriority() {
        return preferences.getString("video_codec_hw_priority", "");
    }

    public String getDataChannelTcpPriority() {
        return preferences.getString("data_channel_tcp_priority", "");
    }

    public boolean isAutoRotation() {
        return preferences.getBoolean("auto_rotation", true);
    }

    /** Made once for this device and kept. */
    public String getUserId() {
        // An empty stored value counts as missing, so a random UUID is saved on the first call and
        // returned on every later call.
        String userId = preferences.getString("user_id", "");
        if (userId.isEmpty()) {
            userId = UUID.randomUUID().toString();
            preferences.edit().putString("user_id", userId).apply();
        }
        return userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** Keeps the room and name just joined, offered again on the next entry. */
    public void onJoined() {
        // apply() writes in the background. The in-memory values are already current, so getters
        // return them at once.
        preferences.edit().putString("room_id", roomId).putString("user_name", userName).apply();
    }
}
