package modulebase.ui.event;

/**
 * Refreshes the home and pager screens: type says what, count carries unread totals.
 */
public class MultiActivityEvent extends BaseEvent {
    public int type;
    /**
     * count is zero unless the sender sets it.
     */
    public int count;
}
