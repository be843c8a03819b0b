package cn.tee3.avd;

/** Stand-in for the tee3 AVD video SDK's RoomInfo: what the engine knows of a room. */
public class RoomInfo {
    private final String roomId;

    RoomInfo(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "RoomInfo{roomId=" + roomId + "}";
    }
}
