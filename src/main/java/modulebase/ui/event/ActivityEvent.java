package modulebase.ui.event;

/**
 * Tells a consult screen or pager what changed: type (or code) says what.
 */
public class ActivityEvent extends BaseEvent {
    /**
     * type and code both default to zero, so a receiver cannot tell an unset value from 0.
     */
    public int type;
    public int code;
    public String consultId;
    public String id;
    public String consultType;
    public String arg;
    public Object data;
    public boolean isFinish;
    public boolean finishSelf;
    public boolean closePage;
    public boolean closeCurrent;
    public int notifyId;
    public int notificationId;
}
