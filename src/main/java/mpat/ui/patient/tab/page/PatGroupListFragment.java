/*
 * Shows patients under their groups, with buttons to open group management or to add a group
 * through a dialog. PatGroupPager supplies the recycler, refresh layout and loading calls, and it
 * hands key-list pairs to renderGroups, which forwards them to GroupPatAdapter. Adding a group
 * runs from the dialog to onDialogBack, then PatGroupManageApi, then OnBack, where what 301 stores
 * the new group in PatGroupManager. Other changes arrive as GroupEvent on the main thread and
 * patch the adapter in place. Registration in onInitView is matched by unregistration in onDetach.
 */
package mpat.ui.patient.tab.page;

import android.content.Context;
import android.view.View;

import java.util.List;

import modulebase.util.ActivityNavigator;
import modulebase.utils.common.ToastUtil2;

import mpat.R;
import mpat.db.PatDetailsManager;
import mpat.db.PatGroupManager;
import mpat.net.patgroup.PatGroupManageApi;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.activity.pats.group.GroupManagerActivity;
import mpat.ui.bean.KeyListPair;
import mpat.ui.dialog.GroupAddDialog;
import mpat.ui.event.GroupEvent;
import mpat.ui.group.adapter.GroupPatAdapter;
import mpat.ui.patgroup.PatGroupPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 患者分组
 */
public class PatGroupListFragment extends PatGroupPager implements View.OnClickListener {

    private GroupPatAdapter adapter;
    private PatGroupManageApi createGroupRequest;//添加分组
    private GroupAddDialog addGroupDialog;

    public PatGroupListFragment(Context context) {
        super(context);
    }

    @Override
    public void onInitView() {
        findView(R.id.edit_group_rl).setOnClickListener(this);
        findView(R.id.add_group_rl).setOnClickListener(this);

        adapter = new GroupPatAdapter(context);
        recycler.setAdapter(adapter);

        // Cached data is rendered first, then onRetry asks for fresh data.
        buildView();
        onRetry();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_group_rl) {//编辑分组
            ActivityNavigator.start(GroupManagerActivity.class);
        } else if (id == R.id.add_group_rl) {//添加
            // The dialog is created once and reused, and its titles are set again on each show.
            if (addGroupDialog == null) {
                addGroupDialog = new GroupAddDialog(context);
                addGroupDialog.setListener(this);
            }
            addGroupDialog.setTitles("添加分组", "添加");
            addGroupDialog.show();
        }
    }

    @Override
    public void OnBack(int what, Object result, String error, String message) {
        // 301 is a successful add. hideLoading runs for every response, so the spinner also stops
        // on failure. The base handler receives an empty message rather than the server's.
        if (what == 301) {
            PatGroupManager.addGroup((DocPatGroup) result);//添加成功
            ToastUtil2.show("添加成功");
        }
        hideLoading();
        super.OnBack(what, result, error, "");
    }

    @Override
    protected void renderGroups(List<KeyListPair<DocPatGroup, FollowDocpatVoResult>> groups) {
        adapter.setGroups(groups);
    }

    //添加分组回调
    @Override
    public void onDialogBack(int type, int value, String... inputValue) {
        // value 2 is the add action and inputValue[0] holds the entered name. The request object
        // is created on first use and then reused.
        if (value == 2) {//添加
            if (createGroupRequest == null) {
                createGroupRequest = new PatGroupManageApi(this);
            }
            createGroupRequest.addGroup(inputValue[0]);
            showLoading();
            createGroupRequest.doRequest();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GroupEvent event) {
        // Only events tagged with this class name are handled.
        if (!event.toCompareTag(this.getClass().getName())) return;
        switch (event.type) {
            // 0 means a refresh finished, so the page rebuilds from stored data. -1 means it
            // failed, and the page rebuilds only if nothing is shown yet.
            case 0:
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                buildView();
                break;
            case -1:
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                if (adapter.getItemCount() == 0) {
                    buildView();
                }
                break;
            case 1:
                adapter.addGroup(event.group);
                break;
            case 2:
                DocPatGroup delG = event.group;
                adapter.removeGroup(delG);
                // Deleting a group that had members changes the patients stored under "-100", so
                // that entry is reloaded. An empty group skips the reload.
                if (delG.memberCount != 0) {
                    List<FollowDocpatVoResult> noGroupList = PatDetailsManager.searchPats("-100");
                    adapter.updatePats("-100", noGroupList);
                }
                break;
            case 3:
                adapter.renameGroup(event.group);
                break;
            case 4:
                // 4 reorders the groups using the per-group counts map.
                adapter.sortGroups(event.counts);
                break;
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


}
