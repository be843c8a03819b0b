package modulebase.ui.event;

/**
 * Text for a consult screen's input box.
 */
public class InputTextEvent extends BaseEvent {
    public int type;
    public String text;
    public String arg;
}
