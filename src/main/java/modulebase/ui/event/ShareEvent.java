package modulebase.ui.event;

/**
 * An article or other item shared into a consult chat.
 */
public class ShareEvent extends BaseEvent {
    /**
     * Plain public fields with no defaults beyond Java's 0 and null.
     */
    public int type;
    public Object bean;
    public Object data;
    public String arg;
    public String content;
}
