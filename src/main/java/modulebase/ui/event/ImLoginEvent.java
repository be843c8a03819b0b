package modulebase.ui.event;

/**
 * Sign in to IM again.
 */
public class ImLoginEvent extends BaseEvent {
}
