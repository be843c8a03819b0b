package cn.tee3.avd;

import android.content.Context;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the tee3 AVD video SDK's AVDEngine: the engine that must be started (init) before rooms can be joined. No media and
 * no server: it keeps its options and whether it is working, and answers its listener.
 */
public class AVDEngine {
    public enum Option {
        eo_camera_capability_default, eo_audio_autoGainControl_Enable, eo_camera_mode_frontback,
        eo_video_resolution_16balign, eo_video_codec_priority, eo_video_codec_hw_priority,
        eo_data_channel_tcp_priority, eo_audio_noiseSuppression_Enable, eo_audio_highpassFilter_Enable
    }

    public interface Listener {
        void onInitResult(int result);

        void onUninitResult(int reason);

        void onGetRoomResult(int result, RoomInfo room);

        void onScheduleRoomResult(int result, String roomId);

        void onFindRoomsResult(int result, List<RoomInfo> rooms);

        void onCancelRoomResult(int result, String roomId);
    }

    /** Result codes: 0 is success. */
    static final int ERR_INVALID_PARAM = 1001;
    static final int ERR_NOT_WORKING = 1002;

    private static final AVDEngine instance = new AVDEngine();
    private static boolean log2SDK;

    private Listener listener;
    private boolean working;
    private String dumpFile;
    private String logParams;
    private String logFile;
    private final Map<Option, String> options = new EnumMap<>(Option.class);

    public static AVDEngine instance() {
        return instance;
    }

    public static void enableLog2SDK(boolean enable) {
        log2SDK = enable;
    }

    public void setDumpFile(String file) {
        dumpFile = file;
    }

    public void setLogParams(String params, String file) {
        logParams = params;
        logFile = file;
    }

    public synchronized int init(Context context, Listener listener, String appId, String appKey, String secretKey) {
        if (isEmpty(appId) || isEmpty(appKey) || isEmpty(secretKey)) {
            listener.onInitResult(ERR_INVALID_PARAM);
            return ERR_INVALID_PARAM;
        }
        this.listener = listener;
        working = true;
        listener.onInitResult(0);
        return 0;
    }

    /** Starts with an OEM key; the result is only returned (the caller tells its listener itself). */
    public synchronized int initWithOEM(Context context, Listener listener, String appId, String oemKey, boolean reserved) {
        if (isEmpty(appId) || isEmpty(oemKey)) {
            return ERR_INVALID_PARAM;
        }
        this.listener = listener;
        working = true;
        return 0;
    }

    public synchronized int uninit() {
        if (!working) {
            return ERR_NOT_WORKING;
        }
        working = false;
        Room.closeAll();
        if (listener != null) {
            listener.onUninitResult(0);
        }
        return 0;
    }

    public synchronized boolean isWorking() {
        return working;
    }

    public synchronized int setOption(Option option, String value) {
        options.put(option, value);
        return 0;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
