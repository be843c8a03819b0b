package modulebase.ui.event;

/**
 * A common phrase or referral picked on one screen for another; as an InputTextEvent and an
 * EditTextEvent it also reaches the consult screens' input boxes.
 */
public class MessageEvent extends InputTextEvent {
    /**
     * Both fields are Object, so receivers must cast to the type they expect.
     */
    public Object data;
    public Object referral;
}
