package modulebase.ui.event;

/**
 * Text for a consult screen's input box.
 */
public class EditTextEvent extends BaseEvent {
    /**
     * Subclassed by InputTextEvent and MessageEvent, so both are EditTextEvents too.
     */
    public int type;
    public String text;
}
