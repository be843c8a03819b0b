/*
 * Manages the doctor's patient groups: add, rename, delete and reorder. Groups are first shown
 * from the local PatGroupManager store. Pull-to-refresh goes through PatGroupListApi, and
 * GroupEvents tagged for this class stop the spinner and either show the empty state or reload
 * from the store. All changes share one PatGroupManageApi, and each request carries a tag
 * "action-=-id" that comes back as backMsg in OnBack with code 301, where the matching adapter and
 * store update is applied. dialogAction and pendingGroupId are set when a dialog opens and read in
 * onDialogBack, so they must be set before the dialog shows.
 */
package mpat.ui.activity.pats.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.list.library.recycler.BaseRecyclerAdapter;
import com.list.library.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import modulebase.util.LogUtil;
import modulebase.utils.common.ToastUtil2;
import modulebase.db.entity.ImageItem;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.layout.MyLayoutRefreshLayout;
import modulebase.ui.dialog.HintDialog;

import mpat.R;
import mpat.db.PatDetailsManager;
import mpat.db.PatGroupManager;
import mpat.group.convert.FollowConverter;
import mpat.net.patgroup.PatGroupListApi;
import mpat.net.patgroup.PatGroupManageApi;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.ui.group.adapter.GroupManagerAdapter;
import mpat.ui.event.GroupEvent;
import mpat.ui.dialog.GroupAddDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupManagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView groupList;
    MyLayoutRefreshLayout refreshLayout;
    private GroupManagerAdapter groupAdapter;
    private PatGroupManageApi groupRequest;
    private GroupAddDialog editDialog;
    private int dialogAction;           // 1=添加 2=编辑 3=删除
    private String pendingGroupId;      // 正在操作的分组 ID
    private HintDialog confirmDialog;   // 缓存删除确认弹框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manager1, true);
        setBarColor();
        setBarTvText(0, 0xFF999999, "取消");
        setBarTvText(1, "编辑分组");
        setBarTvText(2, 0xFF1A9B89, "保存");
        refreshLayout = findViewById(R.id.refresh_layout);
        groupList = findViewById(R.id.lv);
        findViewById(R.id.add_group_tv).setOnClickListener(this);
        groupRequest = new PatGroupManageApi(this);
        refreshLayout.setOnRefreshListener(this);
        setLayoutRefresh(refreshLayout);
        groupAdapter = new GroupManagerAdapter(this, groupList);
        groupAdapter.setRecyclerView(groupList);
        ((BaseRecyclerAdapter) groupAdapter).setupLayoutManager(this, RecyclerView.VERTICAL);
        groupList.setAdapter(groupAdapter);
        groupAdapter.setClickListener(new ItemClickListener());
        loadLocalGroups();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void option() {
        // The adapter returns the new order as ids joined by "&-&"; an empty string means nothing
        // moved, so saving just closes the screen.
        String changedIds = groupAdapter.getChangedGroupIds();
        if (TextUtils.isEmpty(changedIds)) {
            finish();
            return;
        }
        String[] parts = changedIds.split("&-&");
        // Nothing is sent unless there are at least three parts; "a&-&b" splits into two and the
        // screen stays open.
        if (null != parts && parts.length >= 3) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                String id = parts[i];
                // Empty ids and the fixed "-100" group are left out of the sort list, but the full
                // string still rides in the tag; "-100&-&7&-&9" sends ids [7, 9] with tag
                // "4-=--100&-&7&-&9".
                if (!TextUtils.isEmpty(id) && !"-100".equals(id)) {
                    ids.add(id);
                }
            }
            groupRequest.sortGroups(ids);
            dialogShow();
            groupRequest.doRequest("4-=-" + changedIds);
        }
    }

    @Override
    public void doRequest() {
        // The spinner is not stopped here; onBack(GroupEvent) stops it.
        PatGroupListApi.getInstance().selectNonMembers().doRequest();
    }

    @Override
    public void onRefresh() {
        doRequest();
    }

    private void loadLocalGroups() {
        LogUtil.log("loadingData", "去数据库获取");
        List<ImageItem> ls = PatGroupManager.loadGroups();
        // A null or empty store leaves the screen as it is and does not mark loading as done.
        if (null != ls && ls.size() != 0) {
            showGroups(ls);
            loadingSucceed();
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        if (null == refreshLayout) return;
        refreshLayout.setEnabled(!enabled);
    }

    private void showGroups(List<ImageItem> ls) {
        List<DocPatGroup> groups = new ArrayList<>();
        // A null list is treated as empty, which clears the adapter.
        List<ImageItem> tempList = null != ls ? ls : new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            groups.add(FollowConverter.toDocGroup(tempList.get(i)));
        }
        groupAdapter.setItems(groups);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.add_group_tv) {
            // Marks the next dialog result as an add, so onDialogBack calls addGroup.
            dialogAction = 1;
            if (editDialog == null) {
                editDialog = new GroupAddDialog(this);
                editDialog.setListener(this);
            }
            editDialog.setTitles("添加分组", "添加");
            editDialog.show();
        }
    }

    public void confirmDelete(DocPatGroup group) {
        String groupId = group.id;
        // Groups with no id or with id "-100" cannot be deleted.
        if (TextUtils.isEmpty(groupId) || "-100".equals(groupId)) {
            ToastUtil2.showToast("该组不能删除");
            return;
        }
        pendingGroupId = groupId;
        dialogAction = 3;
        if (confirmDialog == null) {
            confirmDialog = new HintDialog(this);
            confirmDialog.setMsgGravity(Gravity.CENTER);
            confirmDialog.setListener(this);
            // Texts and colours are set only when the dialog is first built; later calls reuse it.
            confirmDialog.setTexts("", "确定删除分组？", "取消", "确定删除");
            confirmDialog.setButtonColors(0xFF999999, 0xFFF85555);
        }
        confirmDialog.show();
    }

    public void showEditDialog(DocPatGroup group) {
        String groupId = group.id;
        String groupName = group.groupName;
        // The same protected groups cannot be renamed.
        if (TextUtils.isEmpty(groupId) || "-100".equals(groupId)) {
            ToastUtil2.showToast("该组不能修改");
            return;
        }
        pendingGroupId = groupId;
        dialogAction = 2;
        if (editDialog == null) {
            editDialog = new GroupAddDialog(this);
            editDialog.setListener(this);
        }
        // The dialog is shared with adding, so its title, button and prefilled name are reset on
        // each open.
        editDialog.setTitlesAndName("编辑分组名", "保存", groupName);
        editDialog.show();
    }

    @Override
    public void onDialogBack(int requestCode, int button, String... strings) {
        // Button 1 returns without a request; button 2 runs the action chosen when the dialog
        // opened.
        if (button == 1) return;
        if (button == 2 && dialogAction == 1) groupRequest.addGroup(strings[0]);
        if (button == 2 && dialogAction == 2) groupRequest.modifyGroup(strings[0], pendingGroupId);
        if (button == 2 && dialogAction == 3) groupRequest.deleteGroup(pendingGroupId);
        dialogShow();
        // Builds the tag read back in OnBack, e.g. "3-=-12" for deleting group 12; for an add the
        // id part may be stale or "null", which is harmless because only the action is read for
        // adds.
        groupRequest.doRequest(String.valueOf(dialogAction) + "-=-" + pendingGroupId);
    }

    @Override
    public void OnBack(int what, Object object, String msg, String backMsg) {
        if (301 == what) {
            // parts[0] is the action code and parts[1] is the group id or, for action 4, the order
            // string.
            String[] parts = backMsg.split("-=-");
            String action = parts[0];
            if ("1".equals(action)) {
                DocPatGroup g = (DocPatGroup) object;
                groupAdapter.addItem(g);
                PatGroupManager.addGroup(g);
                msg = "添加成功";
            }
            if ("2".equals(action)) {
                DocPatGroup g = (DocPatGroup) object;
                groupAdapter.renameGroup(g);
                PatGroupManager.updateGroup(g);
                msg = "修改成功";
            }
            if ("3".equals(action)) {
                // Deletion takes the id from the tag because the response object is not used here;
                // the id is also cleared from every patient's group list.
                String deletedId = parts[1];
                groupAdapter.removeGroup(deletedId);
                PatGroupManager.deleteGroup(deletedId);
                PatDetailsManager.removeFromAllGroups(deletedId);
                msg = "删除分组成功";
            }
            if ("4".equals(action)) {
                String orderedIds = parts[1];
                groupAdapter.saveGroupIds();
                // The stored order comes from the tag and so still includes "-100" in its place.
                PatGroupManager.reorderGroups(Arrays.asList(orderedIds.split("&-&")));
                finish();
                msg = "排序成功";
            }
        }
        dialogDismiss();
        // A success text replaces msg for code 301, and backMsg is blanked before reaching the
        // base class.
        super.OnBack(what, object, msg, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GroupEvent event) {
        if (!event.toCompareTag(getClass().getName()))
            return;
        // Type -1 stops the spinner and passes whether the adapter has no groups, so an empty list
        // can show the empty state.
        if (event.type == -1) {
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            loadingSucceed(groupAdapter.getDataCount() == 0 ? true : false, true);
        }
        // Type 0 stops the spinner and redraws from the store.
        if (event.type == 0) {
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            loadLocalGroups();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class ItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            DocPatGroup group = groupAdapter.getItem(position);
            // Tapping a row opens the rename dialog; deletion goes through confirmDelete instead.
            showEditDialog(group);
        }
    }
}
