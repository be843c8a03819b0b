package brirolin.ui.event;

import modulebase.ui.event.BaseEvent;

/**
 * 处方审核 EventBus: a prescription was audited; the audit list reloads.
 */
public class RefreshCheckListEvent extends BaseEvent {
}
