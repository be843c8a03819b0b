/*
 * Lists every followed patient on top of PatListPager, with a leading row that shows the total
 * count. Tapping a patient opens their details. A CodeEvent tagged for this page passes its code
 * to onLoadFinished.
 */
package mpat.ui.patient.tab.page;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import modulebase.util.ActivityNavigator;

import mpat.ui.activity.pats.details.PatDetailsActivity;
import mpat.ui.event.CodeEvent;
import mpat.ui.group.option.PatAdapter;
import mpat.ui.patgroup.PatListPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有患者
 */
public class PatientListFragment extends PatListPager {

    private PatAdapter patAdapter;

    public PatientListFragment(Context context) {
        super(context);
    }

    @Override
    public void onInitView() {
        EventBus.getDefault().register(this);
        patAdapter = new PatAdapter();
        applyAdapter(patAdapter);
    }

    @Override
    protected void buildView() {
        super.buildView();
        // The total comes from the adapter's normal count after each rebuild and is stored as the
        // layout's tag.
        patsLayout.setTag("共" + patAdapter.getNormalCount() + "位患者");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the leading row, so patient rows are offset by one. "2" is passed ahead of
        // the patient id as the first extra.
        if (position == 0) return;
        ActivityNavigator.start(PatDetailsActivity.class, new String[]{"2", patAdapter.getItem(position - 1).getFollowDocpat().id});

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodeEvent event) {
        // Only events tagged for this instance end the load.
        if (!event.toCompareTag(this)) return;
        onLoadFinished(event.code);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


}
