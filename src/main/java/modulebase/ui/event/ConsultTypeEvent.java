package modulebase.ui.event;

/**
 * Opens the consult list of one type on the main screen.
 */
public class ConsultTypeEvent extends BaseEvent {
    /**
     * A string here, unlike the int type of the other events.
     */
    public String type;
}
