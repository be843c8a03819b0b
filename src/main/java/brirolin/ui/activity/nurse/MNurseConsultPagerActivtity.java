package brirolin.ui.activity.nurse;

import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.consult3.DeptConsultPage;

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
}
