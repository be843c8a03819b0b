/*
 * EventBus payload of a type code, a record result and a message string.
 */
package mpat.ui.event;

import modulebase.ui.event.BaseEvent;

import mpat.net.res.record.RecordVoRes;

/**
 * 记录 EventBus
 */
public class RecordEvent extends BaseEvent {
   public int type;
   public RecordVoRes record;
   public String message;

}
