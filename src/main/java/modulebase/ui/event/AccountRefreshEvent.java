package modulebase.ui.event;

/**
 * Asks the screens to reload the account data.
 */
public class AccountRefreshEvent extends BaseEvent {
    /**
     * Says what to reload; it is zero unless the sender sets it.
     */
    public int type;
}
