package brirolin.ui.activity.nurse;

import brirolin.ui.activity.MDocConsultPagerActivtity;
import brirolin.ui.consult3.DeptConsultPage;
import brirolin.ui.event.ConsultEvent;

import java.util.ArrayList;

import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.base2.BasePage;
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
        // Set after super.initView. The two titles must match the two pages in addPages, in the
        // same order.
        tabTitles = new String[]{"新咨询", "已回答"};
    }

    @Override
    public void addPages() {
        // Index 0 holds the doctor's type 0 (新咨询), index 1 his type 2 (已回答). The switch below
        // depends on this order.
        pageList.add(new DeptConsultPage(this, 0));
        pageList.add(new DeptConsultPage(this, 2));
    }

    /** The counts as the doctor's pager shows them, but the second tab (已回答) badges the answered count. */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        super.onBack(event);
        // This runs after super.onBack, so the count set here is the one tab 1 keeps.
        if (event.code >= -2 && event.code <= 0 && event.toCompareTag(this)) {
            tabIndicator.setCount(1, NewMsgManager.getNewMsg().getColor());
        }
    }

    /**
     * The events her details screen sends, taken as the doctor's pager takes them, on her two pages:
     * 新咨询 (his page 0) and 已回答 (his page 2).
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        // Events tagged for another screen are ignored.
        if (!event.toCompareTag(this)) {
            return;
        }
        ArrayList<BasePage> pages = pagerAdapter.views;
        // Types 9 and 10 refresh with the codes 10 and 11. Any type not listed is ignored.
        switch (event.type) {
            case 4:
                pages.get(0).refresh("4");
                pages.get(1).refresh("4");
                NewMsgManager.decrementNewMsgCounts();
                break;
            case 5:
                pages.get(1).refresh("5");
                break;
            case 7:
                pages.get(1).refresh("7", event.consultId, event.replyCount);
                break;
            case 9:
                pages.get(0).refresh("10", event.consultId);
                doRequest();
                break;
            case 10:
                pages.get(1).refresh("11", event.consultId);
                doRequest();
                NewMsgManager.decrementSecondaryCounts();
                break;
        }
    }
}
