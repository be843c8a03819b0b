package modulebase.ui.event;

/**
 * The doctor left the call.
 */
public class DocLeaveEvent extends BaseEvent {
}
