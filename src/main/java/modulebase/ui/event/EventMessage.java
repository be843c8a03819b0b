package modulebase.ui.event;

/**
 * A scanned code for the screen that asked for it.
 */
public class EventMessage extends BaseEvent {
    /**
     * type tells the asking screen apart; it is zero unless set.
     */
    public int type;
    public String content;
}
