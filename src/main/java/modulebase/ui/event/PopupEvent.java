package modulebase.ui.event;

/**
 * What the user entered in a popup, e.g. the reason for refusing.
 */
public class PopupEvent extends BaseEvent {
    public String id;
    public String orderDetailId;
    public String content;
    /**
     * reason and reasonCode are separate fields, and either may stay null.
     */
    public String reason;
    public String reasonCode;
}
