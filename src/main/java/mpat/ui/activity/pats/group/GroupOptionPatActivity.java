/*
 * Picks patients to add to one group, passed in as "bean". Patients come from the local
 * PatDetailsManager store in sections, and tapping a row toggles it in the adapter's selection.
 * Save joins the selected ids with commas and sends them through GroupMemberApi, using the same
 * string as the request tag. On code 3901 those ids are moved into the group locally, the group's
 * counts are adjusted and the screen closes.
 */
package mpat.ui.activity.pats.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;
import java.util.List;

import modulebase.utils.common.ToastUtil2;
import modulebase.ui.activity.BaseActivity;
import modulebase.ui.layout.MyRefreshList;

import mpat.R;
import mpat.db.PatDetailsManager;
import mpat.db.PatGroupManager;
import mpat.net.patgroup.GroupMemberApi;
import mpat.net.res.pat.details.PatDetails;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.ui.group.adapter.GroupMemberSelectAdapter;
import mpat.ui.view.PatsLayout;

public class GroupOptionPatActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    PatsLayout patsLayout;
    DocPatGroup group;
    private GroupMemberSelectAdapter patAdapter;
    private GroupMemberApi addRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_option_pat);
        setBarColor();
        setBarTvText(0, 0xFF999999, "取消");
        setBarTvText(1, "添加成员");
        setBarTvText(2, 0xFF999999, "保存");
        patsLayout = findViewById(R.id.pats_layout);
        group = (DocPatGroup) getObjectExtra("bean");
        MyRefreshList myRefreshList = patsLayout.getListView();
        // Load-more is turned off because the whole list comes from the local store.
        myRefreshList.setOnLoadingListener(null);
        myRefreshList.setOnItemClickListener(this);
        // The adapter gets the group id, so it knows which group the selection is for.
        patAdapter = new GroupMemberSelectAdapter(group.id);
        patsLayout.setAdapter(patAdapter);
        patsLayout.setTag("请选择添加至\u201C" + group.getGroupName() + "\u201D的患者");
        addRequest = new GroupMemberApi(this);
        loadPats();
    }

    private void loadPats() {
        List<List<PatDetails>> ls = PatDetailsManager.getGroupedPats();
        patAdapter.setPatData(ls);
    }

    @Override
    protected void option() {
        List<String> ls = patAdapter.getSelectedPatIds();
        if (null == ls || ls.size() == 0) {
            ToastUtil2.showToast("请选择患者");
            return;
        }
        // Ids are joined with commas, e.g. ["a", "b", "c"] becomes "a,b,c".
        String ids = "";
        for (int i = 0; i < ls.size(); i++) {
            if (TextUtils.isEmpty(ids)) {
                ids = ls.get(i);
            } else {
                ids = ids + "," + ls.get(i);
            }
        }
        dialogShow();
        addRequest.addMembers(group.id, ids);
        // The id string is the tag, so OnBack reads the same list back from backMsg.
        addRequest.doRequest(ids);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the list header, so row n maps to adapter item n - 1.
        if (position == 0) return;
        PatDetails patDetails = patAdapter.getItem(position - 1);
        // Patients already in this group cannot be selected.
        if (patDetails.getGroupIds().contains(group.id)) {
            ToastUtil2.showToast("该患者不允许操作");
            return;
        }
        patAdapter.toggleSelection(patDetails.getUserPat().id);
    }

    @Override
    public void OnBack(int what, Object object, String msg, String backMsg) {
        // 添加成员成功
        if (3901 == what) {
            List<String> patIds = Arrays.asList(backMsg.split(","));
            // The value returned by movePatsToGroup is negated and passed on together with the
            // number of ids sent.
            int addMember = PatDetailsManager.movePatsToGroup(group, patIds);
            PatGroupManager.adjustMemberCounts(group.id, patIds.size(), -addMember);
            finish();
        }
        dialogDismiss();
        // backMsg is blanked before reaching the base class, so the id list is not used there.
        super.OnBack(what, object, msg, "");
    }

}
