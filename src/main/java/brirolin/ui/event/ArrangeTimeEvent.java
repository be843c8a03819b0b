package brirolin.ui.event;

import brirolin.net.res.consult1.ConsultInfo;

import modulebase.ui.event.BaseEvent;

/**
 * 安排时间 EventBus: type 1 carries the consult with its new consult time.
 */
public class ArrangeTimeEvent extends BaseEvent {
    public int type;
    public ConsultInfo consultInfo;
}
