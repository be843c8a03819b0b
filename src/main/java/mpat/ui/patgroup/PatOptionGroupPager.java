/*
 * Group tab of the patient picker. It fills the parent's group list with a GroupOptionAdapter
 * built from the selected id and name maps of the hosting PatOptionChatActivity, and reports the
 * select-all state back to that activity. The context must be that activity, because several
 * methods cast to it.
 */
package mpat.ui.patgroup;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.List;

import mpat.db.PatDetailsManager;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.activity.pats.details.PatOptionChatActivity;
import mpat.ui.bean.KeyListPair;
import mpat.ui.group.option.GroupOptionAdapter;

/**
 * 患者列表
 */
public class PatOptionGroupPager extends PatGroupPager {

    private GroupOptionAdapter groupAdapter;

    public PatOptionGroupPager(Context context) {
        super(context);
    }


    @Override
    public void onInitView() {
        editGroupLayout.setVisibility(View.GONE);
        HashMap<String, Integer> mapId = ((PatOptionChatActivity) context).getSelectedIds();
        HashMap<String, String> mapName = ((PatOptionChatActivity) context).getSelectedNames();
        groupAdapter = new GroupOptionAdapter(this, context, mapId, mapName);
        recycler.setAdapter(groupAdapter);
        buildView();
    }

    @Override
    protected void renderGroups(List<KeyListPair<DocPatGroup, FollowDocpatVoResult>> groups) {
        // Besides the grouped lists, the adapter also gets the total patient count from storage.
        int total = PatDetailsManager.getCount();
        groupAdapter.setGroups(groups, total);
    }

    //响应页面的button，全选/取消
    public void submitSelection() {
        // selectAll runs first so the count view gets the adapter's new all-selected state.
        groupAdapter.selectAll();
        ((PatOptionChatActivity) context).updateCountView(groupAdapter.isAllSelected());
    }

    public void confirmSelection() {
        ((PatOptionChatActivity) context).setAllSelected(groupAdapter.isAllSelected());
    }

    //刷新adapter
    public void refreshAdapter() {
        groupAdapter.notifyDataSetChanged();
    }

    public void onLoadFinished(int statusCode) {
        // Status -1 stops the refresh spinner and rebuilds from storage only if the adapter is
        // empty. Status 0 always rebuilds first and then stops the spinner.
        if (statusCode == -1) {
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            if (groupAdapter.getItemCount() == 0)
                buildView();
        } else if (statusCode == 0) {
            buildView();
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        }
    }
}
