package modulebase.ui.event;

/**
 * The doctor left the video room.
 */
public class DocExitEvent extends BaseEvent {
}
