package brirolin.ui.event;

import brirolin.net.res.pre.GetPreHistoryRes;

import modulebase.ui.event.BaseEvent;

/**
 * 处方 EventBus: a prescription was saved; carries the saved prescription.
 */
public class PrescriptionFinished extends BaseEvent {
    public GetPreHistoryRes preHistoryRes;
}
