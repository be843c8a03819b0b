package cn.tee3.avd;

/** Stand-in for the tee3 AVD video SDK's VideoDevice: a camera a member publishes. */
public class VideoDevice {
    private final String id;
    private final String description;

    public VideoDevice(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
