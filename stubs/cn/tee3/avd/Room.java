package cn.tee3.avd;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the tee3 AVD video SDK's Room: one room, obtained by id, with its options and members. Joining needs a working
 * engine and a user with an id; the user is then a member of the room.
 */
public class Room {
    public enum Option {
        ro_audio_option_codec, ro_media_use_dtls
    }

    public interface JoinResultListener {
        void onJoinResult(int result);
    }

    private static final Map<String, Room> rooms = new HashMap<>();

    private final String roomId;
    private final Map<Option, String> options = new EnumMap<>(Option.class);
    private final List<User> participants = new ArrayList<>();
    final MVideo video = new MVideo(this);

    private Room(String roomId) {
        this.roomId = roomId;
    }

    /** The room of that id (made on first use), or null for an empty id. */
    public static synchronized Room obtain(String roomId) {
        if (roomId == null || roomId.isEmpty()) {
            return null;
        }
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    static synchronized void closeAll() {
        rooms.clear();
    }

    public int setOption(Option option, String value) {
        options.put(option, value);
        return 0;
    }

    public void join(User user, String password, JoinResultListener listener) {
        join(user, password, listener, null);
    }

    public void join(User user, String password, JoinResultListener listener, String joinOption) {
        int result;
        if (!AVDEngine.instance().isWorking()) {
            result = AVDEngine.ERR_NOT_WORKING;
        } else if (user == null || user.getUserId() == null || user.getUserId().isEmpty()) {
            result = AVDEngine.ERR_INVALID_PARAM;
        } else {
            synchronized (this) {
                for (int i = participants.size() - 1; i >= 0; i--) {
                    if (participants.get(i).getUserId().equals(user.getUserId())) {
                        participants.remove(i);
                    }
                }
                participants.add(user);
            }
            result = 0;
        }
        if (listener != null) {
            listener.onJoinResult(result);
        }
    }

    public synchronized List<User> getParticipants() {
        return new ArrayList<>(participants);
    }

    public synchronized int leave(User user) {
        return participants.remove(user) ? 0 : AVDEngine.ERR_INVALID_PARAM;
    }
}
