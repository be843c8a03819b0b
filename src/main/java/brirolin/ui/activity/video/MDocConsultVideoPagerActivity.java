/*
 * Shows video consultations in three tabs (pending, awaiting video, finished), with one
 * VideoConsultPage per tab. Every reload goes through the shared ConsultListRequest singleton.
 * Results and changes made on other screens arrive as EventBus events on the main thread. These
 * rebuild the affected tab pages, reload, and on code -2 copy the tab counts from NewMsgManager's
 * settings.
 */
package brirolin.ui.activity.video;

import android.os.Bundle;
import android.text.TextUtils;

import brirolin.net.api.ConsultListRequest;
import brirolin.ui.activity.ConsultPagerActivity;
import brirolin.ui.consult3.VideoConsultPage;
import brirolin.ui.event.ArrangeTimeEvent;
import brirolin.ui.event.ChangeConsultEvent;
import brirolin.ui.dialog.ConsultWarnDialog;

import modulebase.db.entity.SettingsEntity;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.event.ActivityEvent;
import modulebase.util.ActivityNavigator;
import modulebase.util.AppConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频会诊
 */
public class MDocConsultVideoPagerActivity extends ConsultPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1, "音/视频咨询");
    }

    @Override
    public void initView() {
        // pageList is filled in this same order by addPages, so indices 0, 1 and 2 in the event
        // handlers match these tabs.
        tabTitles = new String[]{"待处理", "待视频", "已结束"};
        consultType = "VIDEO";
    }

    @Override
    public void addPages() {
        for (int i = 0; i < tabTitles.length; i++) {
            pageList.add(new VideoConsultPage(this, i));
        }
        // A limit of 2 keeps both neighbouring pages alive, so all three pages stay in memory and
        // buildView can reach any of them.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void showOption() {
        // The tip shows once: afterwards the key holds "Done" and later calls skip it.
        if (TextUtils.isEmpty(AppConfig.getValue(AppConfig.VIDEO_TIP_KEY))) {
            if (pageConfig == null) {
                pageConfig = new ConsultWarnDialog(this);
            }
            pageConfig.showVideoTip();
            AppConfig.setValue(AppConfig.VIDEO_TIP_KEY, (Object) "Done");
        }
    }

    /********************************* 网络 ****************************************/
    @Override
    public void doRequest() {
        // The shared list request is set to the video counts before each load.
        ConsultListRequest.getInstance().selectVideo();
        ConsultListRequest.getInstance().doRequest();
    }

    /********************************* 设置 ****************************************/
    @Override
    protected void option() {
        ActivityNavigator.navigate(application.getActivityClass("MDocSettingActivity"));
    }

    /********************************* event ****************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        // This reload runs for any ActivityEvent with code 12345, such as the one
        // ArrangeTimeActivity posts, even when the tag does not match. The switch below has no
        // case for 12345.
        if (event.code == 12345) {
            doRequest();
        }
        if (!event.toCompareTag(this)) {
            return;
        }
        // A non-zero code wins over type. For example code 0 with type 1 selects case 1, while
        // code -2 selects case -2 whatever the type.
        switch (event.code != 0 ? event.code : event.type) {
            case -2:
                SettingsEntity settings = NewMsgManager.getNewMsg();
                // Tab 0 takes the limit count, tab 1 the offset count and tab 2 the timeout count.
                tabIndicator.setCount(0, settings.getLimit());
                tabIndicator.setCount(1, settings.getOffset());
                tabIndicator.setCount(2, settings.getTimeout());
                // Success ends here; loadingFailed runs only for -3.
                loadingSucceed();
                break;
            case -3:
                loadingFailed();
                break;
            case 0:
                ((VideoConsultPage) pageList.get(0)).buildView();
                doRequest();
                break;
            case 1:
                ((VideoConsultPage) pageList.get(1)).buildView();
                ((VideoConsultPage) pageList.get(2)).buildView();
                doRequest();
                break;
            case 2:
                ((VideoConsultPage) pageList.get(2)).buildView();
                doRequest();
                // fall through
            case 3:
                doRequest();
                break;
            case 6:
                ((VideoConsultPage) pageList.get(0)).buildView();
                ((VideoConsultPage) pageList.get(1)).buildView();
                ((VideoConsultPage) pageList.get(2)).buildView();
                doRequest();
                break;
            case 7:
                ((VideoConsultPage) pageList.get(1)).buildView();
                ((VideoConsultPage) pageList.get(2)).buildView();
                doRequest();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ArrangeTimeEvent event) {
        // Proceeds only when this class is among the targets, such as the classes
        // ArrangeTimeActivity passes to setClsName.
        if (!event.toCompareTag(this)) {
            return;
        }
        // Type 1 comes from a newly arranged time, which affects the pending and awaiting-video
        // tabs.
        if (event.type == 1) {
            ((VideoConsultPage) pageList.get(0)).buildView();
            ((VideoConsultPage) pageList.get(1)).buildView();
            doRequest();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChangeConsultEvent event) {
        ((VideoConsultPage) pageList.get(0)).buildView();
        ((VideoConsultPage) pageList.get(1)).buildView();
        // Unlike the other handlers, this one has no tag check, so every ChangeConsultEvent
        // rebuilds tabs 0 and 1 and reloads.
        doRequest();
    }

}
