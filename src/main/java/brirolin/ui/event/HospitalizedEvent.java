package brirolin.ui.event;

import brirolin.net.res.YyghYyxx;

import modulebase.ui.event.BaseEvent;

/**
 * 医院选择 EventBus: the hospital picked in HospitaOptionlActivity.
 */
public class HospitalizedEvent extends BaseEvent {
    public YyghYyxx hospital;
}
