/*
 * EventBus payload of a type and a billing result; PatMessageListFragment handles types -1 and 0.
 */
package mpat.ui.event;

import modulebase.ui.event.BaseEvent;

import mpat.net.res.examine.ExamineBillingRes;

/**
 * 检验检查 EventBus
 */
public class ExamineBillingEvent extends BaseEvent {
    public int type;

    public ExamineBillingRes result;


}
