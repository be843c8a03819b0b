package modulebase.ui.event;

/**
 * The push client id arrived: upload it.
 */
public class ClientIdEvent extends BaseEvent {
    public String clientId;

    /**
     * The id is stored as given, null included.
     */
    public ClientIdEvent(String clientId) {
        this.clientId = clientId;
    }
}
