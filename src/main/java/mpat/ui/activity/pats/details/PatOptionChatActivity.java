/*
 * Picks patients for a group chat on two pages, a group page and a list page, held in a
 * ViewPagerNotSlide and switched by tab. Both pages read and write the shared selection held here
 * through the getters: selectedNames maps id to name and drives the count and the final selection.
 * doRequest loads group members; a CodeEvent with code -1 or 0 is forwarded to both pages'
 * onLoadFinished. The next button builds a PatSelection from selectedNames and opens
 * ChatGroupActivity, or shows a toast when nothing is chosen.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import modulebase.ui.doctor.PagerViewsAdapter;
import modulebase.ui.base2.BasePage;
import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

import mpat.R;
import mpat.net.patgroup.PatGroupListApi;
import mpat.ui.activity.base.PatBaseActivity;
import mpat.ui.activity.chat.ChatGroupActivity;
import mpat.ui.bean.PatSelection;
import mpat.ui.event.CodeEvent;
import mpat.ui.patgroup.PatOptionGroupPager;
import mpat.ui.patgroup.PatOptionListPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatOptionChatActivity extends PatBaseActivity {

    TextView allBtn, countTv;
    ViewPager pager;
    private HashMap<String, String> selectedNames = new HashMap<>();
    /**
     * Exposed to the pages through getSelectedIds; this class only passes it out.
     */
    private HashMap<String, Integer> selectedIds = new HashMap<>();

    private PagerViewsAdapter pagerAdapter;
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option_chat);
        initBar();

        allBtn = findViewById(R.id.pat_option_all_tv);
        countTv = findViewById(R.id.pat_size_tv);
        pager = (ViewPagerNotSlide) findViewById(R.id.view_pager);

        allBtn.setOnClickListener(this);
        findViewById(R.id.pat_option_next_tv).setOnClickListener(this);

        initPages();

        doRequest();
        EventBus.getDefault().register(this);
    }

    private void initPages() {
        ArrayList<BasePage> list=new ArrayList<>();
        // Order matters: every cast below expects the group page at index 0 and the list page at
        // index 1.
        list.add(new PatOptionGroupPager(this));
        list.add(new PatOptionListPager(this));

        pagerAdapter=new PagerViewsAdapter(list);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    protected void doRequest() {
        PatGroupListApi.getInstance().selectGroupMembers().doRequest();
    }

    @Override
    protected void onTabChanged(int checkId) {
        // Reselecting the current tab does nothing.
        if(currentTab==checkId) return;
        currentTab=checkId;
        pager.setCurrentItem(currentTab);
    }

    @Override
    protected void onViewClick(int viewId) {
        ArrayList<BasePage> list=pagerAdapter.views;

        // The group page submits its selection, then the list page is refreshed to show it.
        if (viewId == R.id.pat_option_all_tv) {
            ((PatOptionGroupPager) list.get(0)).submitSelection();
            ((PatOptionListPager) list.get(1)).refreshAdapter();
        }
        if (viewId == R.id.pat_option_next_tv) {
            PatSelection selection = buildSelection();
            if (selection == null) {
                ToastUtil2.showToast("请选择患者");
                return;
            }
            ActivityNavigator.startActivity(ChatGroupActivity.class, selection);
        }
    }

    public HashMap getSelectedNames() {
        return selectedNames;
    }

    public HashMap getSelectedIds() {
        return selectedIds;
    }

    /**
     * Refreshes only the page not on screen, which would otherwise show a stale selection, then
     * updates the all button and count.
     */
    public void setAllSelected(boolean selected) {
        ArrayList<BasePage> list=pagerAdapter.views;
        switch (currentTab){
            case 0:
                ((PatOptionListPager) list.get(1)).refreshAdapter();
                break;

            case 1:
                ((PatOptionGroupPager) list.get(0)).refreshAdapter();
                break;
        }
        updateCountView(selected);
    }

    public void updateCountView(boolean allSelected) {
        allBtn.setSelected(allSelected);
        // The count is the size of selectedNames, one per patient id.
        countTv.setText("已选择" + selectedNames.size() + "人");
    }

    public PatSelection buildSelection() {
        // Joins names with a full-width comma in HashMap order, not in selection order; {a→张三,
        // b→李四} gives ids [a,b] and "张三，李四", or both reversed.
        Iterator<Map.Entry<String, String>> iter = selectedNames.entrySet().iterator();
        List<String> ids = new ArrayList<>();
        String names = null;
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            ids.add(entry.getKey());
            String name = entry.getValue();
            if (TextUtils.isEmpty(names)) names = name;
            else names += "，" + name;
        }

        // Returns null when nothing is selected, which onViewClick turns into the "请选择患者" toast.
        if (ids.size() == 0) return null;

        PatSelection selection=new PatSelection();
        selection.patIds=ids;
        selection.patNames = names;
        return selection;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodeEvent event) {
        if (!event.toCompareTag(this)) return;

        ArrayList<BasePage> list=pagerAdapter.views;
        // Failure (-1) and success (0) are forwarded the same way to both pages.
        switch (event.code){
            case -1:
                ((PatOptionGroupPager) list.get(0)).onLoadFinished(event.code);
                ((PatOptionListPager) list.get(1)).onLoadFinished(event.code);
                break;

            case 0:
                ((PatOptionGroupPager) list.get(0)).onLoadFinished(event.code);
                ((PatOptionListPager) list.get(1)).onLoadFinished(event.code);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
