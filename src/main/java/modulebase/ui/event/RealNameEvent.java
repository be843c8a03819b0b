package modulebase.ui.event;

/**
 * Real-name verification succeeded.
 */
public class RealNameEvent extends BaseEvent {
}
