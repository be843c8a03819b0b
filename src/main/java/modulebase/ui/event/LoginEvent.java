package modulebase.ui.event;

/**
 * The user signed in.
 */
public class LoginEvent extends BaseEvent {
}
