/*
 * Remote-consultation pager on top of ConsultPagerActivity, with three FarConsultPage tabs for
 * pending, awaiting and finished consultations. Counts come from the shared ConsultListRequest
 * singleton, which is switched to the telemedicine selection before each fetch. EventBus handlers
 * on the main thread rebuild particular pages and refetch. PharCountEvent and ActivityEvent type
 * -2 set the three tab badges. Events are acted on only when their tag matches this activity,
 * except that ActivityEvent type 12345 refetches for any tag.
 */
package brirolin.ui.activity.far;

import android.os.Bundle;

import brirolin.net.api.ConsultListRequest;
import brirolin.ui.activity.ConsultPagerActivity;
import brirolin.ui.consult3.FarConsultPage;
import brirolin.ui.dialog.ConsultWarnDialog;
import brirolin.ui.event.ArrangeTimeEvent;

import modulebase.util.ActivityNavigator;
import modulebase.util.AppConfig;
import modulebase.db.entity.SettingsEntity;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.event.PharCountEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocConsultFarPagerActivity extends ConsultPagerActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "远程会诊");
    }

    @Override
    public void initView() {
        // The order of these titles fixes the indexes used by pageList and tabIndicator in the
        // event handlers: 0 is pending, 1 is awaiting and 2 is finished.
        tabTitles = new String[]{"待处理", "待会诊", "已结束"};
        consultType="TELEMEDICINE";
    }

    @Override
    public void addPages() {
        // One page is created per title, so pageList indexes 0 to 2 exist for the handlers below.
        for (int i = 0; i < tabTitles.length; i++) {
            pageList.add(new FarConsultPage(this, i));
        }
        // With three pages, a limit of 2 on each side keeps every page alive whichever tab is
        // shown.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void showOption() {
        // The tip is shown only while KEY_SCHEDULE_TIP is false. The dialog is created once and
        // reused on later calls.
        if (!AppConfig.getBoolean(AppConfig.KEY_SCHEDULE_TIP)) {
            if (pageConfig == null) {
                pageConfig = new ConsultWarnDialog(this);
            }
            pageConfig.setScheduleTip();
        }
    }

    @Override
    public void doRequest() {
        // The shared list request is set to the telemedicine counts before each fetch.
        ConsultListRequest.getInstance().selectTelemedicine();
        ConsultListRequest.getInstance().doRequest();
    }

    @Override
    protected void option() {
        // The settings screen is resolved by the name "MDocSettingActivity" through the
        // application rather than by class.
        ActivityNavigator.navigate(application.getActivityIntent("MDocSettingActivity"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrangeTimeEvent event) {
        if (!event.toCompareTag(this)) {
            return;
        }
        // Type 1 rebuilds the pending and awaiting pages, then refetches counts.
        if (event.type == 1) {
            ((FarConsultPage) pageList.get(0)).buildView();
            ((FarConsultPage) pageList.get(1)).buildView();
            doRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PharCountEvent event) {
        // Badge positions follow tab order: pending, awaiting, finished.
        tabIndicator.setCount(0, event.noHandleCount);
        tabIndicator.setCount(1, event.goingCount);
        tabIndicator.setCount(2, event.endCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        // Checked before the tag test, so type 12345 from any sender refetches. It matches no case
        // below, so a matching tag adds nothing further.
        if (event.type == 12345) {
            doRequest();
        }
        if (!event.toCompareTag(this)) {
            return;
        }

        // Type 6 rebuilds all three pages; 0 rebuilds only the first; 1 and 7 rebuild the second
        // and third; 2 rebuilds the third and then continues into case 3's request. Every case
        // above -2 ends with a refetch.
        switch (event.type) {
            case 6:
                ((FarConsultPage) pageList.get(0)).buildView();
                ((FarConsultPage) pageList.get(1)).buildView();
                ((FarConsultPage) pageList.get(2)).buildView();
                doRequest();
                break;
            case 0:
                ((FarConsultPage) pageList.get(0)).buildView();
                doRequest();
                break;
            case 2:
                ((FarConsultPage) pageList.get(2)).buildView();
                doRequest();
                // falls through
            case 3:
                doRequest();
                break;
            case 1:
            case 7:
                ((FarConsultPage) pageList.get(1)).buildView();
                ((FarConsultPage) pageList.get(2)).buildView();
                doRequest();
                break;
            case -2:
                // Case -2 reuses the limit, offset and timeout fields of the stored SettingsEntity
                // as the three tab counts, then calls loadingSucceed.
                SettingsEntity entity = NewMsgManager.getNewMsg();
                tabIndicator.setCount(0, entity.getLimit());
                tabIndicator.setCount(1, entity.getOffset());
                tabIndicator.setCount(2, entity.getTimeout());
                loadingSucceed();
                break;
            case -3:
                // Type -3 only marks loading as failed and leaves the badges unchanged.
                loadingFailed();
                break;
        }
    }
}
