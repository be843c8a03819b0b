package modulebase.ui.event;

/**
 * Closes the main screen.
 */
public class FinishEvent extends BaseEvent {
}
