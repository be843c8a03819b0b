package cn.tee3.avd;

/** Stand-in for the tee3 AVD video SDK's MChat: the text chat of a room; here its messages. */
public class MChat {
    public static class Message {
        private final String fromId;
        private final String fromName;
        private final String message;

        public Message(String fromId, String fromName, String message) {
            this.fromId = fromId;
            this.fromName = fromName;
            this.message = message;
        }

        public String getFromId() {
            return fromId;
        }

        public String getFromName() {
            return fromName;
        }

        public String getMessage() {
            return message;
        }
    }
}
