package modulebase.ui.event;

/**
 * An item changed on one screen and shown on others.
 */
public class BaseItem extends BaseEvent {
}
