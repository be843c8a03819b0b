package brirolin.ui.activity.nurse;

import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.consult3.DeptConsultPage;

import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.event.ActivityEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The nurse's picture-and-text consults (from the nurse's home garden): the new and the answered
 * consults, listed through ConsultListAdapter, so a row opens MNurseConsultDetailsActivity. The
 * department pages are left out, as they read the signed-in doctor's department.
 */
public class MNurseConsultPagerActivtity extends MDocConsultPagerActivtity {

    @Override
    public void initView() {
        super.initView();
        tabTitles = new String[]{"新咨询", "已回答"};
    }

    @Override
    public void addPages() {
        pageList.add(new DeptConsultPage(this, 0));
        pageList.add(new DeptConsultPage(this, 2));
    }

    /** The counts as the doctor's pager shows them, but the second tab (已回答) badges the answered count. */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        super.onBack(event);
        if (event.code >= -2 && event.code <= 0 && event.toCompareTag(this)) {
            tabIndicator.setCount(1, NewMsgManager.getNewMsg().getColor());
        }
    }
}
