package brirolin.ui.event;

import modulebase.ui.event.BaseEvent;

/**
 * 转诊 EventBus: a consult was handed on to another doctor; the consult lists reload.
 */
public class ChangeConsultEvent extends BaseEvent {
}
