package modulebase.ui.event;

/**
 * Counts of pharmacist, phone and remote consults per state.
 */
public class PharCountEvent extends BaseEvent {
    public int type;
    /**
     * Each count is a separate field and is zero unless set.
     */
    public int noHandleCount;
    public int goingCount;
    public int endCount;
}
