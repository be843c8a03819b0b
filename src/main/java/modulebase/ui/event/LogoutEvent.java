package modulebase.ui.event;

/**
 * The user was signed out.
 */
public class LogoutEvent extends BaseEvent {
}
