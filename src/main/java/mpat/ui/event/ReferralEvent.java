/*
 * EventBus payload pairing a type code with a patient referral.
 */
package mpat.ui.event;

import modulebase.ui.event.BaseEvent;

import mpat.net.res.pat.details.PatReferral;

/**
 * 转诊Event
 */
public class ReferralEvent extends BaseEvent {
   public int type;
   public PatReferral referral;

}
