package brirolin.ui.event;

import modulebase.ui.event.BaseEvent;

/**
 * 咨询 EventBus: a consult detail screen tells the consult lists what changed.
 * type: 1 illness tag edited, 2 set as choice, 3 choice cancelled, 4/5 list changed,
 * 6 read and praise counts, 7 reply count, 8 read, 9/10 closed.
 */
public class ConsultEvent extends BaseEvent {
    public int type;
    public String consultId;
    public String illnessName;
    public String readCount;
    public String praiseCount;
    public String replyCount;
}
