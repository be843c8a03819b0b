package modulebase.chatconfig;

public class ChatConfig {

    /**
     * 消息保存
     */
    public static String CHAT_INFO_FILE = "chat_info";

    /**
     * Plain mutable statics, not constants; any code can reassign them.
     */
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;

}
