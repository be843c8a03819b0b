/*
 * A four-tab pager of picture-text consults. Each tab is a DeptConsultPage built with its own
 * index. doRequest sets the shared ConsultListRequest to one-to-one and sends it. EventBus events
 * handled on the main thread drive the updates: ConsultEvent refreshes chosen pages by index,
 * ActivityEvent sets tab badge counts from NewMsgManager and the loading state, and
 * ChangeConsultEvent rebuilds the first two pages and reloads. Every hard-coded page index below
 * follows the order of tabTitles, so changing that order means changing each index.
 */
package brirolin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import brirolin.net.api.ConsultListRequest;
import brirolin.ui.consult3.DeptConsultPage;
import brirolin.ui.event.ChangeConsultEvent;
import brirolin.ui.event.ConsultEvent;
import brirolin.ui.dialog.ConsultWarnDialog;

import modulebase.db.entity.SettingsEntity;
import modulebase.db.newmsg.NewMsgManager;
import modulebase.ui.base2.BasePage;
import modulebase.ui.event.ActivityEvent;
import modulebase.util.ActivityNavigator;
import modulebase.util.AppConfig;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MDocConsultPagerActivtity extends ConsultPagerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTvText(1,"图文咨询");
    }

    @Override
    public void initView() {
        // The index order is 0 新咨询, 1 问科室, 2 已回答, 3 精选, and the event handlers below rely on it.
        tabTitles = new String[]{"新咨询", "问科室","已回答","精选"};
        consultType="ONE2ONEPIC";
    }

    @Override
    public void addPages() {
        for (int i = 0; i < tabTitles.length; i++) {
            pageList.add(new DeptConsultPage(this, i));
        }
    }


    @Override
    public void showOption() {
        // Shows the tip once. The key is empty before the first showing and is then stored as
        // "Done". The dialog is created lazily and reused.
        if (TextUtils.isEmpty(AppConfig.getValue(AppConfig.OPTION_TIP_KEY))) {
            if (pageConfig == null) {
                pageConfig = new ConsultWarnDialog(this);
            }
            pageConfig.showConsultTip();
            AppConfig.putValue(AppConfig.OPTION_TIP_KEY, (Object) "Done");
        }
    }

    @Override
    public void doRequest() {
        // selectOneToOne runs before each send because the request is a shared singleton.
        ConsultListRequest.getInstance().selectOneToOne();
        ConsultListRequest.getInstance().doRequest();
    }

    /**
     * 设置
     */
    @Override
    protected void option() {
        ActivityNavigator.open(application.getClassByName("MDocSettingActivity"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ConsultEvent event) {
        // Events whose target classes do not include this screen are ignored.
        if(!event.toCompareTag(this)){
            return;
        }
        ArrayList<BasePage> pages = pagerAdapter.views;
        // Each event type maps to a refresh code string and a set of page indexes. The codes do
        // not always equal the type; for example, type 8 sends "9" to page 0.
        switch (event.type){
            case 1://编辑疾病标签
                for (int i = 0; i < pages.size(); i++) {
                    pages.get(i).refresh("1",event.consultId,event.illnessName);
                }
                break;
            case 2://设为精选
                // Refreshes the featured page (index 3) and switches the pager to it.
                pages.get(3).refresh("2");
                viewPager.setCurrentItem(3);
                break;
            case 3:
                pages.get(3).refresh("4");
                break;
            case 4:
                pages.get(0).refresh("4");
                pages.get(2).refresh("4");//已回答
                // Types 4 and 8 also lower the new-message count.
                NewMsgManager.decrementNewMsgCounts();
                break;
            case 5:
                pages.get(1).refresh("5");
                pages.get(2).refresh("5");
                break;
            case 6://修改文章的阅读点赞数
                // Type 6 passes a single array holding the code, consult id, read count and praise
                // count.
                pages.get(3).refresh(new String[]{"6",event.consultId,event.readCount,event.praiseCount});
                break;
            case 7:
                pages.get(1).refresh("7",event.consultId,event.replyCount);
                pages.get(2).refresh("7",event.consultId,event.replyCount);
                break;
            case 8:
                pages.get(0).refresh("9",event.consultId);
                NewMsgManager.decrementNewMsgCounts();
                break;
            case 9:
                pages.get(0).refresh("10", event.consultId);
                // Types 9 and 10 also reload the list after refreshing the page.
                doRequest();
                break;
            case 10:
                pages.get(2).refresh("11", event.consultId);
                doRequest();
                NewMsgManager.decrementSecondaryCounts();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ActivityEvent event) {
        if(!event.toCompareTag(this)){
            return;
        }
        SettingsEntity settingsEntity;
        // NewMsgManager's counts come as code; a push's events (PushVo) come as type, with the consult in id.
        switch (event.code != 0 ? event.code : event.type) {
            // A code of 0 falls back to type, so case 0 is reached only when both are 0.
            case -3:
                loadingFailed();
                break;
            case -2:
                settingsEntity= NewMsgManager.getNewMsg();
                // Badge counts for tabs 0, 1 and 2 are read from getPadding, getTextSize and
                // getColor of the stored SettingsEntity.
                tabIndicator.setCount(0,settingsEntity.getPadding());
                tabIndicator.setCount(1,settingsEntity.getTextSize());
                tabIndicator.setCount(2,settingsEntity.getColor());
                // When patientId is "DocCard", the featured tab opens once loading succeeds.
                if (!TextUtils.isEmpty(patientId) && patientId.equals("DocCard")) {
                    viewPager.setCurrentItem(3);
                }
                loadingSucceed();
                break;
            case -1:
                // Updates the badges only, without changing the loading state.
                settingsEntity= NewMsgManager.getNewMsg();
                tabIndicator.setCount(0,settingsEntity.getPadding());
                tabIndicator.setCount(1,settingsEntity.getTextSize());
                tabIndicator.setCount(2,settingsEntity.getColor());
                break;
            // Rebuilds page 0 and updates only the first two badges.
            case 0:
                ((DeptConsultPage) pageList.get(0)).buildView();
                settingsEntity= NewMsgManager.getNewMsg();
                tabIndicator.setCount(0,settingsEntity.getPadding());
                tabIndicator.setCount(1,settingsEntity.getTextSize());
                break;
            case 1:
                pagerAdapter.views.get(2).refresh("8", event.id, "");
                break;
            case 2:
                ((DeptConsultPage) pageList.get(1)).buildView();
                break;
            case 3:
                // String.valueOf turns a null data into the text "null".
                pagerAdapter.views.get(2).refresh("12", String.valueOf(event.data));
                break;
            case 5:
                // Selects the 已回答 tab, then updates the badges of tabs 1 and 2.
                tabIndicator.getTabAt(2).select();
                settingsEntity= NewMsgManager.getNewMsg();
                tabIndicator.setCount(1,settingsEntity.getTextSize());
                tabIndicator.setCount(2,settingsEntity.getColor());
                break;
        }
    }
    /**
     * 转诊
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChangeConsultEvent event) {
        ((DeptConsultPage) pageList.get(0)).buildView();
        ((DeptConsultPage) pageList.get(1)).buildView();
        // Posted by ChangeDocActivity after a transfer. The two pages are rebuilt before the list
        // is requested again.
        doRequest();
    }
}
