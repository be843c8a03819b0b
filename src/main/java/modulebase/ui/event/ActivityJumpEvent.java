package modulebase.ui.event;

/**
 * Result of a screen opened for a result, e.g. the face capture.
 */
public class ActivityJumpEvent extends BaseEvent {
    public int type;
    public int code;
    /**
     * Defaults to 0, the same value as Activity.RESULT_CANCELED.
     */
    public int resultCode;
    public String imagePath;
    public Object data;
}
