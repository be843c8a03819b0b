package brirolin.ui.activity.phone;

import android.os.Bundle;

import brirolin.net.api.ConsultListRequest;
import brirolin.ui.activity.ConsultPagerActivity;
import brirolin.ui.consult3.PhoneConsultTabPage;
import brirolin.ui.event.ArrangeTimeEvent;
import brirolin.ui.event.ChangeConsultEvent;
import brirolin.ui.event.PhoneUnreadEvent;

import modulebase.util.ActivityNavigator;
import modulebase.db.entity.SettingsEntity;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.event.ActivityEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电话咨询列表
 */

public class MDocConsultPhonePagerActivity extends ConsultPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1,"电话咨询");

    }

    @Override
    public void initView() {
        tabTitles=new String[]{"待处理","待通话","已结束",};
        consultType = "VIDEO";

    }

    @Override
    public void addPages() {

        for (int i = 0; i < tabTitles.length; i++) {
            pageList.add(new PhoneConsultTabPage(this,i));
        }
        viewPager.setOffscreenPageLimit(2);


    }

    @Override
    public void doRequest() {
        ConsultListRequest.getInstance().selectTelephone();
        ConsultListRequest.getInstance().doRequest();
    }

    /**
     * 消息提醒
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PhoneUnreadEvent event) {
        tabIndicator.setCount(0,event.noHandleCount);
        tabIndicator.setCount(1,event.goingCount);
        tabIndicator.setCount(2,event.endCount);
    }

    @Override
    protected void option() {
        ActivityNavigator.startActivity(application.getActivityClass("MDocSettingActivity"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {

        if(event.type==12345){
            doRequest();
        }
        if (!event.toCompareTag(this)) {
            return;
        }

        switch (event.type) {
            case 2:
                ((PhoneConsultTabPage)pageList.get(2)).buildView();
                doRequest();
                doRequest();
                break;
            case 1:
                //刷新列表
                ((PhoneConsultTabPage)pageList.get(1)).buildView();
                ((PhoneConsultTabPage)pageList.get(2)).buildView();
                doRequest();
                break;
            case 0:
                //刷新列表
                ((PhoneConsultTabPage)pageList.get(0)).buildView();
                doRequest();
                break;
            case 3:
                doRequest();
                break;
            case -2:
                SettingsEntity settingsModel = NewMsgManager.getNewMsg();
                tabIndicator.setCount(0,settingsModel.getLimit());
                tabIndicator.setCount(1,settingsModel.getOffset());
                tabIndicator.setCount(2,settingsModel.getTimeout());
                loadingSucceed();
                break;
            case -3:
                loadingFailed();
                break;
            case 6:
                //刷新所有
                ((PhoneConsultTabPage)pageList.get(0)).buildView();
                ((PhoneConsultTabPage)pageList.get(1)).buildView();
                ((PhoneConsultTabPage)pageList.get(2)).buildView();
                doRequest();
                break;
            case 7:
                ((PhoneConsultTabPage)pageList.get(1)).buildView();
                ((PhoneConsultTabPage)pageList.get(2)).buildView();
                doRequest();
                break;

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
        if(event.type==1) {
            //刷新列表
            ((PhoneConsultTabPage)pageList.get(0)).buildView();
            ((PhoneConsultTabPage)pageList.get(1)).buildView();
            doRequest();
        }

    }

    /**
     * 切换咨询
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChangeConsultEvent event) {
        ((PhoneConsultTabPage)pageList.get(0)).buildView();
        ((PhoneConsultTabPage)pageList.get(1)).buildView();
        doRequest();
    }

    @Override
    public void showOption() {
    }
}
