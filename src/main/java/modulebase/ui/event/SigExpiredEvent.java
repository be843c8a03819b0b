package modulebase.ui.event;

/**
 * The IM signature expired.
 */
public class SigExpiredEvent extends BaseEvent {
}
