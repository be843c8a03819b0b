package modulebase.ui.event;

/**
 * The doctor left the remote-consult video room.
 */
public class DocExitVideoEvent extends BaseEvent {
}
