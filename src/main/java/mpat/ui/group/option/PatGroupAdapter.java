/*
 * Lists a doctor's patient groups and shows a check mark for each selected one, keeping the
 * selection as a list of group ids. toggleSelection treats "-100" as an exclusive choice: picking
 * it clears every other id, and the selection falls back to it when it becomes empty. getItemView
 * marks a row checked when its id is in selectedIds, and addData appends a group and redraws.
 */
package mpat.ui.group.option;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mpat.R;
import mpat.net.res.pat.group.DocPatGroup;

import com.list.library.adapter.list.BaseListAdapter;

public class PatGroupAdapter extends BaseListAdapter<DocPatGroup> {

    /**
     * Holds either "-100" on its own or one or more real group ids once toggleSelection has run.
     */
    private List<String> selectedIds = new ArrayList<>();

    public void addSelectedIds(List<String> ids) {
        // Appends as given, with no check for duplicates and no redraw, so call it before the list
        // is shown or call notifyDataSetChanged afterwards.
        selectedIds.addAll(ids);
    }

    public List<String> getSelectedIds() {
        // Returns the live list, so changes the caller makes alter which rows are checked on the
        // next redraw.
        return selectedIds;
    }

    public List<DocPatGroup> getData() {
        return list;
    }

    /**
     * 新建的组加在列表末尾
     */
    public void addData(DocPatGroup group) {
        list.add(group);
        notifyDataSetChanged();
    }

    /**
     * Example: from ["-100"], toggling "7" gives ["-100","7"], size 2, so "-100" is dropped and
     * ["7"] remains. Toggling "7" again empties the list, size 0, so it becomes ["-100"].
     */
    public void toggleSelection(String patGroupId) {
        if ("-100".equals(patGroupId)) {
            selectedIds.clear();
            selectedIds.add("-100");
            notifyDataSetChanged();
            return;
        }

        if (selectedIds.contains(patGroupId)) {
            selectedIds.remove(patGroupId);
        } else {
            selectedIds.add(patGroupId);
        }

        // The size is taken after the add or remove but before "-100" is dropped, so a single real
        // id left next to "-100" still counts as 2.
        int size = selectedIds.size();
        if (size > 1) {
            selectedIds.remove("-100");
        }

        if (size == 0) {
            selectedIds.add("-100");
        }

        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PatGroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pat_group_option, null);
            holder = new PatGroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PatGroupViewHolder) convertView.getTag();
        }

        DocPatGroup item = list.get(position);
        String patGroupId = item.id;
        holder.nameText.setText(item.getGroupNames());
        // The selected state of the check icon shows whether the row is picked; it is recomputed
        // on every bind, so a recycled row keeps no stale check.
        holder.checkIcon.setSelected(selectedIds.contains(patGroupId));
        holder.countText.setText(String.valueOf(item.memberCount));

        return convertView;
    }

    class PatGroupViewHolder {

        ImageView checkIcon;
        TextView nameText;
        TextView countText;

        PatGroupViewHolder(View view) {
            checkIcon = view.findViewById(R.id.group_option_iv);
            nameText = view.findViewById(R.id.group_name_tv);
            countText = view.findViewById(R.id.group_num_tv);
        }
    }
}
