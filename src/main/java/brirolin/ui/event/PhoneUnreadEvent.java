package brirolin.ui.event;

import modulebase.ui.event.BaseEvent;

/**
 * 电话咨询 EventBus: counts of the phone consults to handle, going on and ended.
 */
public class PhoneUnreadEvent extends BaseEvent {
    public int noHandleCount;
    public int goingCount;
    public int endCount;
}
