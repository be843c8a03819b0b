package modulebase.ui.event;

/**
 * Text for a consult screen's input box.
 */
public class InputTextEvent extends EditTextEvent {
}
