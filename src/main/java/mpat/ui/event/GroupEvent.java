/*
 * EventBus payload for group changes, where the type selects refresh, add, delete, rename or
 * reorder, using group or counts.
 */
package mpat.ui.event;

import java.util.HashMap;

import modulebase.ui.event.BaseEvent;

import mpat.net.res.pat.group.DocPatGroup;

/**
 * 分组 EventBus
 */
public class GroupEvent extends BaseEvent {
   public int type;
   public DocPatGroup group;
   public HashMap<String, Integer> counts;

}
