/*
 * Lets the doctor choose which groups one patient belongs to and save that choice. The patient
 * comes from the local store by the user pat id in "arg0", and the adapter starts with the
 * patient's current group ids selected. Groups are shown from PatGroupManager's cache; the load
 * listener refreshes them over the network, and the result arrives as a GroupEvent that redraws
 * from the cache. Saving sends the selected ids. In OnBack, 1301 compares them with the patient's
 * old groups to update the stored groups and the per-group counts, and 301 adds a newly created
 * group.
 */
package mpat.ui.activity.pats.details;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.list.library.listener.LoadingListener;

import modulebase.db.entity.ImageItem;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.layout.MyRefreshList;

import mpat.R;
import mpat.db.PatDetailsManager;
import mpat.db.PatGroupManager;
import mpat.group.convert.FollowConverter;
import mpat.net.patgroup.PatGroupAddApi;
import mpat.net.patgroup.PatGroupListApi;
import mpat.net.patgroup.PatGroupManageApi;
import mpat.net.res.pat.details.PatDetails;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.ui.group.option.PatGroupAdapter;
import mpat.ui.dialog.GroupAddDialog;
import mpat.ui.event.GroupEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PatGroupOptionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    MyRefreshList groupList;

    private PatGroupManageApi groupAddRequest;
    private PatGroupAddApi groupUpdateRequest;
    private GroupAddDialog inputDialog;
    private PatGroupAdapter groupAdapter;
    private PatDetails patDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pat_group_option, true);
        setBarColor();
        setBarTvText(0, 0xff999999, "取消");
        setBarTvText(1, "选择分组");
        setBarTvText(2, 0xff0893ff, "保存");

        groupList = findViewById(R.id.lv);
        findViewById(R.id.add_group_tv).setOnClickListener(this);

        // The id in "arg0" is the user pat id that PatDetailsActivity passes.
        patDetails = FollowConverter.toPatDetails(PatDetailsManager.findByPatId(getStringExtra("arg0")));
        groupAddRequest = new PatGroupManageApi(this);
        groupUpdateRequest = new PatGroupAddApi(this);

        groupAdapter = new PatGroupAdapter();
        groupAdapter.addSelectedIds(patDetails.getGroupIds());
        groupList.setAdapter(groupAdapter);
        groupList.setOnItemClickListener(this);
        groupList.setOnLoadingListener(new LoadMoreListener());

        // Shows cached groups at once; with an empty cache it returns before loadingSucceed and
        // waits for a GroupEvent.
        loadGroups();
        EventBus.getDefault().register(this);
    }

    @Override
    public void doRequest() {
        PatGroupListApi.getInstance().selectNonMembers().doRequest();
    }

    @Override
    protected void option() {
        // Builds two comma lists from the same ids. idValue maps "-100" to "0" for the request,
        // while nameValue keeps "-100" and is given to doRequest; ["3","-100","7"] gives "3,0,7"
        // and "3,-100,7".
        List<String> ids= groupAdapter.getSelectedIds();
        String idValue = "";
        String nameValue = "";
        for (int i = 0; i < ids.size(); i++) {
            String id=ids.get(i);
            if (TextUtils.isEmpty(nameValue)) nameValue = id;
            else nameValue += "," + id;

            if ("-100".equals(id)) id="0";
            if (TextUtils.isEmpty(idValue)) idValue = id;
            else idValue += "," + id;
        }

        groupUpdateRequest.setPatAndGroups(patDetails.getUserPat().id,idValue);
        dialogShow();
        groupUpdateRequest.doRequest(nameValue);
    }

    private void loadGroups() {
        List<ImageItem> groups = PatGroupManager.loadGroups();
        if (groups == null || groups.size() == 0) return;
        showGroups(groups);
        loadingSucceed();
    }

    private void showGroups(List<ImageItem> groups) {
        List<DocPatGroup> docGroups = new ArrayList<>();
        // A null list becomes empty, so the adapter is cleared rather than left stale.
        if (groups == null) groups = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            docGroups.add(FollowConverter.toDocGroup(groups.get(i)));
        }
        groupAdapter.setData(docGroups);
    }

    @Override
    protected void onClick(int id) {
        if (id == R.id.add_group_tv) {
            if (inputDialog == null) {
                inputDialog = new GroupAddDialog(this);
                inputDialog.setListener(this);
            }
            inputDialog.setTitles("请输入分组名", "添加");
            inputDialog.show();
        }
    }

    @Override
    public void onDialogBack(int id, int buttonId, String... msgs) {
        // Only button 2 ("添加") sends a request, with msgs[0] as the new group's name.
        if (buttonId == 2) {
            groupAddRequest.addGroup(msgs[0]);
            dialogShow();
            groupAddRequest.doRequest();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DocPatGroup group = groupAdapter.getItem(position);
        // Selection is toggled by group id, not by position.
        groupAdapter.toggleSelection(group.id);
    }

    @Override
    public void OnBack(int what, Object obj, String hint, String tag) {
        if (what == 301) {
            DocPatGroup group = (DocPatGroup) obj;
            groupAdapter.addData(group);
            PatGroupManager.addGroup(group);
            // The success text replaces the hint passed on to super.OnBack.
            hint = "添加成功";
        } else if (what == 1301) {
            // Groups the patient joins get +1 and groups it leaves get -1; unchanged groups stay
            // out of the map. Old {1,2} with tag "2,5" gives 1→-1, 5→+1 and checkedIds [2,5].
            List<String> selectedIds = patDetails.getGroupIds(),
                    checkedIds = new ArrayList<>(), checkedNames = new ArrayList<>();
            HashMap<String, Integer> deltaMap = new HashMap<>();

            List<DocPatGroup> groups = groupAdapter.getData();
            // Only groups present in the adapter are counted, so a selected id not loaded here
            // gets no delta.
            for (int i = 0; i < groups.size(); i++) {
                DocPatGroup group = groups.get(i);
                String id = group.id, name = group.getGroupName();
                // Selection is tested against whole entries of the comma list, so an id like "1"
                // does not match inside "12".
                boolean isSelected = ("," + tag + ",").contains("," + id + ","),
                        hasExists = selectedIds.contains(id);

                //如果患者分组不在筛选列表里面
                if (!isSelected && hasExists) {
                    deltaMap.put(id, -1);
                }
                //如果筛选列表不在患者分组里面
                if (isSelected && !hasExists) {
                    deltaMap.put(id, 1);
                }

                if (isSelected) {
                    checkedIds.add(id);
                    checkedNames.add(name);
                }
            }
            // The patient's stored groups and the group counts are both updated before the screen
            // closes.
            PatDetailsManager.updateGroups(patDetails.getUserPat().id,checkedIds,checkedNames);
            PatGroupManager.applyCountChanges(deltaMap);
            finish();
        }

        dialogDismiss();
        // The tag is blanked before passing on, since here it held the selected id list.
        super.OnBack(what, obj, hint, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GroupEvent event) {
        // Only events tagged with this class name are handled.
        if(!event.toCompareTag(getClass().getName())) return;

        switch (event.type) {
            case -1:
                groupList.finishLoadMore();
                // On failure, the empty view shows only when the adapter has no groups.
                loadingSucceed(groupAdapter.getCount() == 0, true);
                break;
            case 0:
                groupList.finishLoadMore();
                // On success, the list is redrawn from the cache that the request filled.
                showGroups(PatGroupManager.loadGroups());
                loadingSucceed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class LoadMoreListener implements LoadingListener {

        @Override
        public void onLoading(boolean isRefresh) {
            doRequest();
        }
    }
}
