/*
 * EventBus payload of a type code and a text string, scoped by id.
 */
package mpat.ui.event;

import modulebase.ui.event.BaseEvent;

/**
 * 文字 EventBus
 */
public class TextEvent extends BaseEvent {
   public int type;
   public String text;
   /**
    * 关注id：哪一个聊天
    */
   public String id;
}
