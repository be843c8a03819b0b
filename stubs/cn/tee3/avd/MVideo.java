package cn.tee3.avd;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tee3 AVD video SDK's MVideo: the video of a room. With no media here nobody publishes a camera, so the list of
 * published cameras is empty and subscribing to a camera that is not published fails.
 */
public class MVideo {
    private static boolean autoRotation;

    private final Room room;
    private final List<Camera> publishedCameras = new ArrayList<>();
    private final List<String> subscribed = new ArrayList<>();

    MVideo(Room room) {
        this.room = room;
    }

    public static void setAutoRotation(boolean enable) {
        autoRotation = enable;
    }

    public static MVideo getVideo(Room room) {
        return room == null ? null : room.video;
    }

    public List<Camera> getPublishedCameras() {
        return new ArrayList<>(publishedCameras);
    }

    public int subscribe(String deviceId) {
        for (Camera camera : publishedCameras) {
            if (camera.getId().equals(deviceId)) {
                subscribed.add(deviceId);
                return 0;
            }
        }
        return AVDEngine.ERR_INVALID_PARAM;
    }

    /** A camera published in the room. */
    public static class Camera extends VideoDevice {
        public Camera(String id, String description) {
            super(id, description);
        }
    }
}
