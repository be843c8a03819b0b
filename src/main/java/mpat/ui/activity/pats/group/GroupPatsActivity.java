/*
 * Shows and edits the members of one group, passed in as "bean", using the local PatDetailsManager
 * store. The add button opens GroupOptionPatActivity for the same group, and a GroupEvent of type
 * 0 tagged for this class reloads the list. Removal runs confirmRemove, then the confirm dialog,
 * then onDialogBack, which sends removeMembers with the patient id as the tag. On code 3901 the
 * patient is removed locally, the group's counts are adjusted and the list is redrawn.
 * selectedPosition carries the row from confirmRemove to onDialogBack.
 */
package mpat.ui.activity.pats.group;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.util.ActivityNavigator;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.dialog.HintDialog;

import mpat.R;
import mpat.db.PatDetailsManager;
import mpat.db.PatGroupManager;
import mpat.net.patgroup.GroupMemberApi;
import mpat.net.res.pat.details.PatDetails;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.ui.group.adapter.GroupPatsAdapter;
import mpat.ui.event.GroupEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupPatsActivity extends BaseActivity {

    RecyclerView patList;
    TextView emptyView;
    private GroupPatsAdapter memberAdapter;
    private DocPatGroup group;
    private GroupMemberApi removeRequest;
    private HintDialog confirmDialog;
    /**
     * -1 until confirmRemove stores the row to remove.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pats);
        setBarBack();
        setBarColor();
        emptyView = findViewById(R.id.empty_iv);
        patList = findViewById(R.id.rv);
        findViewById(R.id.add_number_tv).setOnClickListener(this);
        group = (DocPatGroup) getObjectExtra("bean");
        setBarTvText(1, "“" + group.groupName + "”成员管理");
        memberAdapter = new GroupPatsAdapter(this);
        patList.setLayoutManager(new LinearLayoutManager(this));
        patList.setAdapter(memberAdapter);
        removeRequest = new GroupMemberApi(this);
        loadMembers();
        EventBus.getDefault().register(this);
    }

    private void loadMembers() {
        List<PatDetails> members = PatDetailsManager.searchPatDetails(group.getId());
        memberAdapter.setItems(members);
        // The empty view follows the adapter count after each reload, so removing the last member
        // shows it.
        emptyView.setVisibility(memberAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.add_number_tv) {
            // Members added on that screen appear here only after reloading, e.g. through a
            // GroupEvent of type 0.
            ActivityNavigator.startActivityWithObject(GroupOptionPatActivity.class, group);
            return;
        }

        if (id == R.id.bar_left_tv) {
            onBackPressed();
        }
    }

    public void confirmRemove(int position) {
        selectedPosition = position;
        // Built once and reused; its texts and colours are set only on creation.
        if (confirmDialog == null) {
            confirmDialog = new HintDialog(this);
            confirmDialog.setMsgGravity(Gravity.CENTER);
            confirmDialog.setListener(this);
            confirmDialog.setTexts("", "确定将该患者移出分组？", "取消", "移出");
            confirmDialog.setButtonColors(0xFF999999, 0xFFF85555);
        }
        confirmDialog.show();
    }

    @Override
    public void onDialogBack(int requestCode, int button, String... strings) {
        if (button == 2) {
            // The patient is looked up from the stored row when removal is confirmed, so
            // selectedPosition must already be set.
            String patId = memberAdapter.getItem(selectedPosition).getUserPat().id;
            removeRequest.removeMembers(group.id, patId);
            dialogShow();
            // The patient id is the tag and comes back as backMsg in OnBack.
            removeRequest.doRequest(patId);
        }
    }

    @Override
    public void OnBack(int what, Object object, String msg, String backMsg) {
        if (3901 == what) {
            int removed = PatDetailsManager.removePatFromGroup(group.id, backMsg);
            // The count change is -1 for the one patient sent, plus the value returned by
            // removePatFromGroup.
            PatGroupManager.adjustMemberCounts(group.id, -1, removed);
            loadMembers();
        }
        dialogDismiss();
        // backMsg is blanked before reaching the base class.
        super.OnBack(what, object, msg, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GroupEvent event) {
        // Events tagged for other classes are ignored.
        if (!event.toCompareTag(getClass().getName()))
            return;
        if (event.type == 0) {
            loadMembers();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown, so no event reaches this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
