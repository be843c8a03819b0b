package cn.tee3.avd;

/** Stand-in for the tee3 AVD video SDK's User: a member of a room and their device status (no media here, so nothing is on). */
public class User {
    private final String userId;
    private final String userName;
    private final String userData;
    private final Status status = new Status();

    public User(String userId, String userName, String userData) {
        this.userId = userId;
        this.userName = userName;
        this.userData = userData;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Status getStatus() {
        return status;
    }

    /** The member's devices and what they publish. */
    public static class Status {
        private boolean microphone;
        private boolean camera;
        private boolean audioOn;
        private boolean videoOn;
        private boolean screenOn;

        public boolean hasMicrophone() {
            return microphone;
        }

        public boolean hasCamera() {
            return camera;
        }

        public boolean isAudioOn() {
            return audioOn;
        }

        public boolean isVideoOn() {
            return videoOn;
        }

        public boolean isScreenOn() {
            return screenOn;
        }
    }
}
