/*
 * Marker event with no fields; MinePage reloads the doctor's info on receiving one tagged for it.
 */
package maccount.ui.event;

import modulebase.ui.event.BaseEvent;

public class AccountEvent extends BaseEvent {
    public AccountEvent() {
    }
}
