/*
 * Shows the patient list grouped by letter with a side letter index, loaded through an event round
 * trip. onCreateContent registers with EventBus, builds the views and calls onRetry, which asks
 * the patient group API for non-members. The result arrives later as a CodeEvent on the main
 * thread. onBack then loads grouped patients from PatDetailsManager into the adapter and updates a
 * count header. Registration in onCreateContent is paired with unregistering in onDetach.
 */
package mdistance.ui.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mdistance.R;
import mdistance.ui.adapter.PatListAdapter;
import mpat.db.PatDetailsManager;
import mpat.net.patgroup.PatGroupListApi;
import mpat.net.res.pat.details.PatDetails;
import mpat.ui.event.CodeEvent;
import mpat.ui.view.LetterView;
import modulebase.ui.base2.BasePage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DistancePatsFragment extends BasePage {

    private RecyclerView recyclerView;
    private LetterView letterView;
    private TextView tagView;
    private PatListAdapter patAdapter;
    private LetterListener letterListener = new LetterListener();

    public DistancePatsFragment(Context context) {
        super(context);

    }

    @Override
    protected void onCreateContent() {
        // Registered before the request is sent so the reply event cannot arrive unheard.
        EventBus.getDefault().register(this);

        setRootView(LayoutInflater.from(context).inflate(R.layout.pager_distance_pats_layout,null));
        buildView();
        onRetry();
    }

    @Override
    public void onRetry() {
        // Only sends the request; the list is filled when the CodeEvent comes back.
        PatGroupListApi.getInstance().selectNonMembers().doRequest();
    }

    protected void buildView(){
        recyclerView=(RecyclerView)findView(R.id.rv);
        letterView = (LetterView) findView(R.id.letter_view);
        letterView.setOnTouchingLetterChangedListener(letterListener);
        TextView dialogTv = (TextView) findView(mpat.R.id.dialog_tv);
        // The letter view shows the touched letter in this text view.
        letterView.setTextView(dialogTv);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        patAdapter=new PatListAdapter(context);
        patAdapter.setClickable(true);
        recyclerView.setAdapter(patAdapter);

    }
    protected void loadPats(){

        List<List<PatDetails>> data = PatDetailsManager.getGroupedPats();
        patAdapter.setPatients(data);
        // The empty view shows when normalCount is 0, and the same count feeds the header text.
        showEmptyDefault(patAdapter.normalCount() == 0,true);

        setTag("共" + patAdapter.normalCount() + "位患者");
    }
    public void setTag(String tag) {
        // Created once: the first call inflates the tag row and adds it as an adapter header, and
        // later calls only change its text, so no second header is added.
        if (tagView == null) {
            View layout = LayoutInflater.from(context).inflate(R.layout.view_pats_tag, null);
            tagView = layout.findViewById(R.id.pat_tag_tv);
            patAdapter.addHeader(layout);
        }
        tagView.setText(tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodeEvent event) {
        // Events meant for other subscribers are ignored; the patient store names this page
        // "MDistanceWorkPatsPager".
        if (!event.toCompareTag("MDistanceWorkPatsPager")) return;
        // Code 0 reloads and ends loading. -1 ends loading and reads the stored patients only if
        // nothing is shown yet. Other codes are ignored.
        switch (event.code) {
            case 0:
                loadPats();
                patAdapter.finishLoading();
                break;
            case -1:
                patAdapter.finishLoading();
                if (patAdapter.normalCount() == 0) {
                    loadPats();
                }
                break;
            default:
                break;
        }
    }

    class LetterListener implements LetterView.OnTouchingLetterChangedListener {

        @Override public void onTouchingLetterChanged(String s) {
            // Touches before the adapter exists are ignored.
            if (patAdapter == null) return;
            int index = patAdapter.positionOf(s);
            // -1 means no patient under that letter, so the list does not move.
            if (index == -1) return;
            // the tag header occupies the first row
            if (tagView != null) ++index;
            recyclerView.smoothScrollToPosition(index);
        }
    }

    /**
     * Undoes the registration from onCreateContent so the bus no longer delivers events to a
     * detached page.
     */
    @Override public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
