/*
 * EventBus payload carrying only an integer code, which PatientListFragment passes to
 * onLoadFinished.
 */
package mpat.ui.event;

import modulebase.ui.event.BaseEvent;

/**
 * code EventBus
 */
public class CodeEvent extends BaseEvent {
    public int code;
}
