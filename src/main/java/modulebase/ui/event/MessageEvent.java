package modulebase.ui.event;

/**
 * A common phrase or referral picked on one screen for another.
 */
public class MessageEvent extends BaseEvent {
    public int type;
    public String text;
    public Object data;
    public Object referral;
}
