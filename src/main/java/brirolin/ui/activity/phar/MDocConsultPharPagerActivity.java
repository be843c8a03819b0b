/*
 * Shows pharmacist consultations as three tabs (pending, answered, ended), each a
 * PhoneConsultPage, and keeps them in step with the server through the shared ConsultListRequest
 * singleton set to medication consults. EventBus handlers run on the main thread. They rebuild
 * chosen pages by index, send a new list request, and write per-tab counts into tabIndicator from
 * PharCountEvent or from the entity NewMsgManager returns. Most ActivityEvent and ArrangeTimeEvent
 * types act only when the event's tag matches this activity.
 */
package brirolin.ui.activity.phar;

import android.os.Bundle;

import brirolin.net.api.ConsultListRequest;
import brirolin.ui.activity.ConsultPagerActivity;
import brirolin.ui.consult3.PhoneConsultPage;
import brirolin.ui.event.ArrangeTimeEvent;
import brirolin.ui.event.ChangeConsultEvent;

import modulebase.util.ActivityNavigator;
import modulebase.db.entity.SettingsEntity;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.event.ActivityEvent;
import modulebase.ui.event.PharCountEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 药师咨询列表
 */

public class MDocConsultPharPagerActivity extends ConsultPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1,"药师咨询");
    }

    @Override
    public void initView() {

        // addPages creates one page per title, and the handlers below reach pages by index 0 to 2,
        // so the order and length here must stay in step with them.
        tabTitles=new String[]{"待处理","已回答","已结束",};
        consultType = "MEDICATION";
    }

    @Override
    public void addPages() {

        for (int i = 0; i < tabTitles.length; i++) {
            pageList.add(new PhoneConsultPage(this,i));
        }
        // With three pages, a limit of 2 keeps every page attached whichever tab is current.
        viewPager.setOffscreenPageLimit(2);
    }


    @Override
    public void doRequest() {

        // The singleton is switched to medication consults before each send, so a request
        // configured elsewhere does not leak into this list.
        ConsultListRequest.getInstance().selectMedication();
        ConsultListRequest.getInstance().doRequest();
    }

    @Override
    protected void option() {
        ActivityNavigator.startActivity(application.getActivityClass("MDocSettingActivity"));
    }

    /**
     * 消息提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PharCountEvent event) {
        // Counts map to tabs by index: 0 is not handled, 1 is ongoing, 2 is ended.
        tabIndicator.setCount(0,event.noHandleCount);
        tabIndicator.setCount(1,event.goingCount);
        tabIndicator.setCount(2,event.endCount);
    }

    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {

        // This type is checked before the tag test, so it applies to events from any sender. Every
        // page except index 0 retries; with three pages, pages 1 and 2 do.
        if(event.type == 12345){
            doRequest();
            for (int j = 0; j < pageList.size(); j++) {
                if(j==0)continue;
                pageList.get(j).onRetry();
            }
        }
        // All cases below need an event tagged for this activity.
        if (!event.toCompareTag(this)) {
            return;
        }

        switch (event.type) {
            case 2:
                ((PhoneConsultPage)pageList.get(2)).buildView();
                doRequest();
                doRequest();
                break;
            case 1:
                //刷新列表
                ((PhoneConsultPage)pageList.get(1)).buildView();
                ((PhoneConsultPage)pageList.get(2)).buildView();
                doRequest();
                break;
            case 0:
                //刷新列表
                ((PhoneConsultPage)pageList.get(0)).buildView();
                doRequest();
                break;
            case 3:
                doRequest();
                break;
            case -2:
                // The settings entity's limit, offset and timeout values fill tabs 0, 1 and 2.
                // Loading is then marked as succeeded and the list is requested again.
                SettingsEntity settingsModel = NewMsgManager.getNewMsg();
                tabIndicator.setCount(0,settingsModel.getLimit());
                tabIndicator.setCount(1,settingsModel.getOffset());
                tabIndicator.setCount(2,settingsModel.getTimeout());
                loadingSucceed();
                doRequest();
                break;
            case -3:
                loadingFailed();
                break;
            case 6:
                //刷新所有
                ((PhoneConsultPage)pageList.get(0)).buildView();
                ((PhoneConsultPage)pageList.get(1)).buildView();
                ((PhoneConsultPage)pageList.get(2)).buildView();
                doRequest();
                break;
            case 7:
                ((PhoneConsultPage)pageList.get(1)).buildView();
                ((PhoneConsultPage)pageList.get(2)).buildView();
                doRequest();

        }
    }

    /**
     * 安排咨询时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrangeTimeEvent event) {
        if (!event.toCompareTag(this)) {
            return;
        }
        // Only type 1 rebuilds the pending and answered pages.
        if(event.type==1) {
            //刷新列表
            ((PhoneConsultPage)pageList.get(0)).buildView();
            ((PhoneConsultPage)pageList.get(1)).buildView();
            doRequest();
        }

    }

    /**
     * 切换咨询
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChangeConsultEvent event) {
        ((PhoneConsultPage)pageList.get(0)).buildView();
        ((PhoneConsultPage)pageList.get(1)).buildView();
        // No tag filter applies here: any ChangeConsultEvent rebuilds pages 0 and 1 and requests
        // the list again.
        doRequest();
    }

    /**
     * Empty override, so nothing extra is shown when the base class asks for the option.
     */
    @Override
    public void showOption() {
    }
}
