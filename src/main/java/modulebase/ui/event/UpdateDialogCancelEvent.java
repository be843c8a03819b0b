package modulebase.ui.event;

/**
 * The update dialog was closed without updating.
 */
public class UpdateDialogCancelEvent extends BaseEvent {
}
