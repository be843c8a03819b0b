/*
 * Drives a grouped patient list on top of ExpandableAdapter. The base class asks for group and
 * patient row holders and binds them by group position and child position, while this class owns
 * the list those positions index into. updatePats, addGroup, removeGroup, renameGroup and
 * sortGroups change groups by id, and each hands the list back to the base. Tapping a patient row
 * opens that patient's details screen. Tapping the manager icon on any group except the first
 * opens that group's management screen.
 */
package mpat.ui.group.adapter;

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

import modulebase.image.ImageLoader;
import modulebase.util.ActivityNavigator;
import modulebase.utils.other.GenderUtil;

import mpat.R;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.activity.pats.details.PatDetailsActivity;
import mpat.ui.activity.pats.group.GroupPatsActivity;
import mpat.ui.bean.KeyListPair;

/**
 * Expandable list of patient groups, each a KeyListPair of a DocPatGroup and its patients. Every
 * mutator below ends with super.setGroups(items) so the base adapter sees the current list.
 */
public class GroupPatAdapter extends ExpandableAdapter {
    /**
     * The list is kept in display order. Group positions from the base adapter index straight into
     * this list, and child positions index into each pair's item list.
     */
    private List<KeyListPair<DocPatGroup, FollowDocpatVoResult>> items = new ArrayList<>();
    private Context context;

    public GroupPatAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List patGroups) {
        // The caller's list object itself is kept, not a copy, so addGroup and removeGroup later
        // change that same list.
        items = patGroups;
        super.setGroups(items);
    }

    public void updatePats(String groupId, List<FollowDocpatVoResult> pats) {
        for (int i = 0; i < items.size(); i++) {
            KeyListPair<DocPatGroup, FollowDocpatVoResult> keyListPair = items.get(i);
            // Only the first group with a matching id is updated. An unknown id leaves every group
            // unchanged but still refreshes the base. groupId must not be null.
            if (groupId.equals(keyListPair.getKey().getId())) {
                keyListPair.setItems(pats);
                break;
            }
        }
        super.setGroups(items);
    }

    public void addGroup(DocPatGroup docPatGroup) {
        // setGroups can set the list to null, so the list is rebuilt here before adding. A new
        // group starts with an empty patient list.
        if (items == null) {
            items = new ArrayList<>();
        }
        KeyListPair<DocPatGroup, FollowDocpatVoResult> keyListPair = new KeyListPair<>(docPatGroup, new ArrayList<>());
        items.add(keyListPair);
        super.setGroups(items);
    }

    public void removeGroup(DocPatGroup docPatGroup) {
        String groupId = docPatGroup.getId();
        for (int i = 0; i < items.size(); i++) {
            KeyListPair<DocPatGroup, FollowDocpatVoResult> keyListPair = items.get(i);
            if (groupId.equals(keyListPair.getKey().getId())) {
                items.remove(i);
                break;
            }
        }
        super.setGroups(items);
    }


    public void renameGroup(DocPatGroup docPatGroup) {
        String groupId = docPatGroup.getId();
        for (int i = 0; i < items.size(); i++) {
            KeyListPair<DocPatGroup, FollowDocpatVoResult> keyListPair = items.get(i);
            DocPatGroup g = keyListPair.getKey();
            if (groupId.equals(g.getId())) {
                // Only the name is copied onto the stored group object; its other fields and its
                // patients stay as they were.
                g.groupName = docPatGroup.getGroupName();
                break;
            }
        }
        super.setGroups(items);
    }


    public void sortGroups(HashMap<String, Integer> sortMap) {
        // place each group at the index the map assigns to its id
        KeyListPair<DocPatGroup, FollowDocpatVoResult>[] keyListPairs = new KeyListPair[sortMap.size()];
        for (int i = 0; i < items.size(); i++) {
            KeyListPair<DocPatGroup, FollowDocpatVoResult> keyListPair = items.get(i);
            String groupId = keyListPair.getKey().getId();
            int position = sortMap.get(groupId);
            keyListPairs[position] = keyListPair;
        }
        List<KeyListPair<DocPatGroup, FollowDocpatVoResult>> list = new ArrayList<>();
        for (int i = 0; i < keyListPairs.length; i++) {
            list.add(keyListPairs[i]);
        }
        this.items = list;
        super.setGroups(this.items);
    }

    @Override
    public RecyclerView.ViewHolder createGroupHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(mpat.R.layout.item_group, viewGroup, false);
        return new GroupViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createPatHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mpat.R.layout.item_pat_group, parent, false);
        view.findViewById(mpat.R.id.pat_option_iv).setVisibility(View.GONE);
        return new PatViewHolder(view);
    }

    @Override
    public void bindGroup(RecyclerView.ViewHolder viewHolder, int groupPos) {
        KeyListPair<DocPatGroup, FollowDocpatVoResult> keyListPair = items.get(groupPos);
        DocPatGroup group = keyListPair.getKey();

        // The first group gets no manager icon, so it cannot be opened for management from this
        // list.
        if (groupPos == 0) {
            ((GroupViewHolder) viewHolder).managerIcon.setVisibility(View.GONE);
        } else {
            ((GroupViewHolder) viewHolder).managerIcon.setVisibility(View.VISIBLE);
        }
        ((GroupViewHolder) viewHolder).groupNameView.setText(group.groupName);
        ((GroupViewHolder) viewHolder).groupSizeView.setText(group.memberCount + "");
        ((GroupViewHolder) viewHolder).managerIcon.setOnClickListener(new GroupClickListener(groupPos));
        // The arrow follows the base adapter's expanded state. It changes only when the group is
        // rebound, as happens when onDataChanged refreshes everything.
        if (isGroupExpanded(groupPos)) {
            ((GroupViewHolder) viewHolder).expandIcon.setImageResource(R.drawable.mpat_group_expand_true);
        } else {
            ((GroupViewHolder) viewHolder).expandIcon.setImageResource(R.drawable.mpat_group_expand_false);
        }
    }

    @Override
    public void bindPat(RecyclerView.ViewHolder viewHolder, int groupPos, int pos) {
        KeyListPair<DocPatGroup, FollowDocpatVoResult> keyListPair = items.get(groupPos);
        FollowDocpatVoResult docPatVoRes = keyListPair.getItems().get(pos);
        Pat userPat = docPatVoRes.userPat;

        ImageLoader.load(context, userPat.patAvatar, GenderUtil.getDefaultAvatar(userPat.patGender), ((PatViewHolder) viewHolder).headIcon);

        ((PatViewHolder) viewHolder).nameView.setText(docPatVoRes.getPatName());
        ((PatViewHolder) viewHolder).ageView.setText(userPat.getPatAge() + "岁");

        // The VIP badge shows only when the follow record's vipStatus is true. The divider set
        // after this is hidden on each group's first patient row.
        if (docPatVoRes.followDocpat.vipStatus)
            ((PatViewHolder) viewHolder).vipView.setVisibility(View.VISIBLE);
        else
            ((PatViewHolder) viewHolder).vipView.setVisibility(View.GONE);

        ((PatViewHolder) viewHolder).dividerView.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDataChanged(Boolean tag, Object o, int pos) {
        // Casts the base adapter's object to GroupViewHolder before forwarding the call.
        onDataChanged(tag, (GroupViewHolder) o, pos);
    }

    public void onDataChanged(Boolean tag, GroupViewHolder groupViewHolder, final int groupPos) {
        // Ignores the tag, the holder and the position, and rebinds the whole list, which also
        // redraws every group's expand arrow.
        this.notifyDataSetChanged();
    }

    @Override
    public void onPatClick(RecyclerView.ViewHolder holder, int groupPos, int pos) {
        PatViewHolder v = (PatViewHolder) holder;
        openPatDetails(v, groupPos, pos);
    }

    public void openPatDetails(PatViewHolder v, int groupPos, int pos) {
        KeyListPair<DocPatGroup, FollowDocpatVoResult> keyListPair = items.get(groupPos);
        FollowDocpatVoResult docPatVoRes = keyListPair.getItems().get(pos);
        // Navigates by the follow record's id, not the patient's id, along with a fixed "2"
        // argument that is passed through unchanged.
        ActivityNavigator.startActivity(PatDetailsActivity.class, "2", docPatVoRes.followDocpat.id);
    }

    /**
     * Static holders keep no reference to the adapter. The bind methods read their views directly
     * through package access.
     */
    public static class PatViewHolder extends RecyclerView.ViewHolder {
        ImageView headIcon;
        TextView nameView;
        TextView ageView;
        TextView vipView;
        View dividerView;

        public PatViewHolder(View itemView) {
            super(itemView);
            headIcon = itemView.findViewById(mpat.R.id.pat_head_iv);
            nameView = itemView.findViewById(mpat.R.id.pat_name_tv);
            ageView = itemView.findViewById(mpat.R.id.pat_age_tv);
            vipView = itemView.findViewById(mpat.R.id.pat_vip_tv);
            dividerView = itemView.findViewById(mpat.R.id.line);
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        ImageView expandIcon;
        TextView groupNameView;
        TextView groupSizeView;
        ImageView managerIcon;

        public GroupViewHolder(View itemView) {
            super(itemView);
            expandIcon = itemView.findViewById(mpat.R.id.expand_iv);
            groupNameView = itemView.findViewById(mpat.R.id.group_name_tv);
            groupSizeView = itemView.findViewById(mpat.R.id.group_size_tv);
            managerIcon = itemView.findViewById(mpat.R.id.group_manager_iv);
        }

    }

    /**
     * This is an inner class so that onClick can read the adapter's current items at tap time.
     */
    class GroupClickListener implements View.OnClickListener {
        int position;

        public GroupClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            // The group is looked up at click time using the position captured at bind time, so
            // the tap opens whatever group sits at that index when it happens.
            if (vId == mpat.R.id.group_manager_iv) {
                DocPatGroup group = items.get(position).getKey();
                ActivityNavigator.startActivityWithBean(GroupPatsActivity.class, group);
            }
        }
    }
}
