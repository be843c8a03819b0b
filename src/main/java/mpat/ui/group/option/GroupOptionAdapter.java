/*
 * Expandable group-and-patient list for picking patients, with a check marker on each patient and
 * on each group header. The selection lives in two maps that the caller hands in and that are
 * changed in place: selectedPatNames maps patient id to name, and groupMemberCounts maps group id
 * to how many of its patients are selected. A patient can belong to several groups, so each select
 * or deselect moves the count of every group the patient belongs to. A header shows checked only
 * when its count equals its patient count, and taps end with confirmSelection on the pager.
 */
package mpat.ui.group.option;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import modulebase.utils.other.GenderUtil;
import modulebase.image.ImageLoader;

import mpat.R;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.bean.KeyListPair;
import mpat.ui.group.adapter.ExpandableAdapter;
import mpat.ui.patgroup.PatOptionGroupPager;

/**
 * @description 分组选择
 */
public class GroupOptionAdapter extends ExpandableAdapter<GroupOptionAdapter.GroupViewHolder, GroupOptionAdapter.GroupPatViewHolder> {

    private Context context;
    /**
     * The same list object is passed to the base adapter, so both index the same groups.
     */
    private List<KeyListPair<DocPatGroup, FollowDocpatVoResult>> groups = new ArrayList<>();
    private HashMap<String, String> selectedPatNames;
    /**
     * Number of distinct patients, compared with the selected-map size to decide whether
     * everything is selected.
     */
    private int totalPatCount;
    private PatOptionGroupPager callback;
    private HashMap<String, Integer> groupMemberCounts;

    /**
     * The single-argument setGroups this ends with collapses every group and redraws.
     */
    public void setGroups(List<KeyListPair<DocPatGroup, FollowDocpatVoResult>> groups, int totalPatCount) {
        this.groups = groups;
        this.totalPatCount = totalPatCount;
        setGroups(this.groups);
    }

    public GroupOptionAdapter(PatOptionGroupPager callback, Context context, HashMap<String, Integer> groupMemberCounts,
                              HashMap<String, String> selectedPats) {
        this.context = context;
        this.callback = callback;
        this.groupMemberCounts = groupMemberCounts;
        this.selectedPatNames = selectedPats;
    }

    @Override
    public void onDataChanged(Boolean isGroupCollapsed, GroupViewHolder holder, int groupPosition) {
        // Redraws every row after an open or close, so each header's arrow icon follows its flag.
        notifyDataSetChanged();
    }

    /**
     * Flips one patient in selectedPatNames and moves the count of every group the patient belongs
     * to by one in the same direction. Example: selecting a patient in groups A and B raises both
     * counts by one.
     */
    private void togglePat(List<String> groupIds, FollowDocpatVoResult vo) {
        boolean isRemove = false;
        String patId = vo.followDocpat.id;
        if (selectedPatNames.containsKey(patId)) {// 取消选中
            selectedPatNames.remove(patId);
            isRemove = true;
        } else {
            String name = vo.getPatName();
            selectedPatNames.put(patId, name);
        }
        updateGroupCounts(groupIds, isRemove);

        notifyDataSetChanged();
    }

    // 修改相关分组的成员数量
    private void updateGroupCounts(List<String> groupIds, boolean isRemove) {
        // A group missing from the map counts as 0, and a result below 0 is stored as 0. Example:
        // removing from an absent group stores 0, not -1.
        Integer zero = Integer.valueOf(0);
        for (int i = 0; i < groupIds.size(); i++) {
            String groupId = groupIds.get(i);
            Integer count = groupMemberCounts.get(groupId);
            if (count == null) {
                count = zero;
            }
            if (isRemove) {
                count -= 1;
            } else {
                count += 1;
            }
            if (count < 0) count = zero;
            groupMemberCounts.put(groupId, count);
        }
    }

    public void selectAll() {
        // 取消全选
        if (selectedPatNames.size() == totalPatCount) {
            // When every patient is already selected, this call instead deselects everything by
            // clearing both maps.
            selectedPatNames.clear();
            groupMemberCounts.clear();
            notifyDataSetChanged();
            return;
        }
        // Otherwise selects every patient of every group. A patient who appears in several lists
        // is stored once because the map is keyed by id, and each group's count is set to its full
        // list size.
        for (int i = 0; i < groups.size(); i++) {
            KeyListPair<DocPatGroup, FollowDocpatVoResult> pair = groups.get(i);

            DocPatGroup group = pair.getKey();
            List<FollowDocpatVoResult> patList = pair.getItems();
            int size = patList.size();
            for (int k = 0; k < size; k++) {
                FollowDocpatVoResult vo = patList.get(k);
                String patId = vo.followDocpat.id;
                String name = vo.getPatName();
                selectedPatNames.put(patId, name);
            }
            groupMemberCounts.put(group.getId(), size);
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // Compares distinct selected ids with totalPatCount, so the result depends on that count
        // being given in patients, not in group rows.
        return selectedPatNames.size() == totalPatCount;
    }

    @Override
    public RecyclerView.ViewHolder createGroupHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_option, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void bindGroup(RecyclerView.ViewHolder holder, int position) {
        DocPatGroup groupVo = groups.get(position).getKey();
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        groupHolder.nameView.setText(groupVo.groupName);
        groupHolder.sizeView.setText(groupVo.memberCount + "");
        // A new listener captures this group's index each time the header binds.
        groupHolder.optionView.setOnClickListener(new GroupOptionClickListener(position));
        if (isGroupExpanded(position)) {
            groupHolder.expandView.setImageResource(R.mipmap.mpat_group_expand_true);
        } else {
            groupHolder.expandView.setImageResource(R.mipmap.mpat_group_expand_false);
        }

        // Checked only when the selected count equals the group's patient count. Example: a group
        // of 3 with a count of 2 is unchecked, and with 3 it is checked. An empty group is checked
        // when its count is 0 and unchecked when the count is absent.
        int totalCount = groups.get(position).getItems().size();
        Integer count = groupMemberCounts.get(groupVo.getId());

        if (count == null || count < totalCount) {// 未选中或者部分选中
            groupHolder.optionView.setSelected(false);
        }
        if (count != null && count == totalCount) {// 全部选中
            groupHolder.optionView.setSelected(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder createPatHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pat_group, parent, false);
        return new GroupPatViewHolder(view);
    }

    @Override
    public void bindPat(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        KeyListPair<DocPatGroup, FollowDocpatVoResult> groupDataBean = groups.get(groupPosition);
        FollowDocpatVoResult vo = groupDataBean.getItems().get(childPosition);
        Pat patVo = vo.userPat;
        ImageLoader.load(context, patVo.patAvatar, GenderUtil.getGender(patVo.patGender), ((GroupPatViewHolder) holder).headView);
        ((GroupPatViewHolder) holder).nameView.setText(vo.getPatName());
        ((GroupPatViewHolder) holder).ageView.setText(patVo.getPatAge() + "岁");
        TextView vipView = ((GroupPatViewHolder) holder).vipView;
        if (vo.followDocpat.vipStatus) {
            vipView.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.GONE);
        }
        ImageView optionView = ((GroupPatViewHolder) holder).optionView;
        // The marker is checked whenever the id is in the shared map, in every group where the
        // patient appears.
        boolean isSelect = selectedPatNames.containsKey(vo.followDocpat.id);
        optionView.setSelected(isSelect);
    }

    @Override
    public void onPatClick(GroupPatViewHolder holder, int groupPosition, int childPosition) {
        KeyListPair<DocPatGroup, FollowDocpatVoResult> groupDataBean = groups.get(groupPosition);
        FollowDocpatVoResult vo = groupDataBean.getItems().get(childPosition);
        List<String> groupIds = vo.getGroupIds();
        // The group ids come from the patient record and cover every group the patient belongs to,
        // not only the tapped one.
        togglePat(groupIds, vo);
        callback.confirmSelection();
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        ImageView expandView;
        TextView nameView;
        TextView sizeView;
        ImageView optionView;

        public GroupViewHolder(View view) {
            super(view);
            expandView = view.findViewById(R.id.expand_iv);
            nameView = view.findViewById(R.id.group_name_tv);
            sizeView = view.findViewById(R.id.group_size_tv);
            optionView = view.findViewById(R.id.group_option_iv);
        }
    }

    public class GroupPatViewHolder extends RecyclerView.ViewHolder {
        ImageView optionView;
        ImageView headView;
        TextView nameView;
        TextView ageView;
        TextView vipView;

        public GroupPatViewHolder(View view) {
            super(view);
            optionView = view.findViewById(R.id.pat_option_iv);
            headView = view.findViewById(R.id.pat_head_iv);
            nameView = view.findViewById(R.id.pat_name_tv);
            ageView = view.findViewById(R.id.pat_age_tv);
            vipView = view.findViewById(R.id.pat_vip_tv);
        }
    }

    class GroupOptionClickListener implements View.OnClickListener {
        int position;

        public GroupOptionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The group counts as fully selected when its count equals its size. The tap then
            // deselects all of its patients, or otherwise selects all of them.
            if (v.getId() == R.id.group_option_iv) {
                KeyListPair<DocPatGroup, FollowDocpatVoResult> pair = groups.get(position);
                String groupId = pair.getKey().getId();
                List<FollowDocpatVoResult> patList = pair.getItems();
                int size = patList.size();

                // 之前的选择状态
                boolean isSelect = false;
                Integer count = groupMemberCounts.get(groupId);
                if (count != null && count == size) {
                    isSelect = true;
                }
                for (int k = 0; k < size; k++) {
                    FollowDocpatVoResult vo = patList.get(k);
                    String patId = vo.followDocpat.id;
                    String name = vo.getPatName();
                    boolean selectState = selectedPatNames.containsKey(patId);
                    if (isSelect) { // 之前选中
                        selectedPatNames.remove(patId);
                    } else {
                        selectedPatNames.put(patId, name);
                    }
                    // 之前不处于选择状态，或者全选时
                    if (!selectState || isSelect) {
                        // Counts move only for patients whose state actually changes; when
                        // selecting, patients already selected are skipped so their groups are not
                        // counted twice. Example: a group of 3 with one patient already picked has
                        // a count of 1; the other two raise it to 3 and the header becomes
                        // checked.
                        List<String> groupIds = vo.getGroupIds();
                        updateGroupCounts(groupIds, isSelect);
                    }
                }
                // An empty group has no patients to count, so its state is toggled by removing its
                // entry or storing 0, which bindGroup shows as unchecked or checked.
                if (size == 0 && isSelect) {
                    groupMemberCounts.remove(groupId);
                }
                if (size == 0 && !isSelect) {
                    groupMemberCounts.put(groupId, 0);
                }
                notifyDataSetChanged();
                callback.confirmSelection();
            }
        }
    }
}
