/*
 * Drives the group management list, where groups can be deleted or reordered by dragging and the
 * first group stays fixed. Two id strings joined by "&-&" are kept: originalGroupIds is the
 * reference order, and changedGroupIds is rebuilt from the displayed order whenever a drag ends.
 * addItem and removeGroup patch both strings to match the list. getChangedGroupIds reports a new
 * order only when a drag produced one that differs from the reference. Delete taps and drag starts
 * are passed to the hosting GroupManagerActivity.
 */
package mpat.ui.group.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mpat.R;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.ui.activity.pats.group.GroupManagerActivity;
import com.list.library.recycler.BaseViewHolder;
import com.list.library.recycler.DragAdapter;

/**
 * @description 分组管理
 */
public class GroupManagerAdapter extends DragAdapter {

    private GroupManagerActivity activity;
    /**
     * Reference order of ids joined with "&-&", compared against changedGroupIds.
     */
    private String originalGroupIds = "";
    /**
     * Empty until the first drag ends; afterwards it holds the displayed order in the same joined
     * form.
     */
    private String changedGroupIds = "";// 变化的分组ID

    public GroupManagerAdapter(GroupManagerActivity activity, RecyclerView recyclerView) {
        this.activity = activity;

        setRecyclerView(recyclerView);
        initItemTouchHelper();
    }

    @Override
    protected GroupManagerViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createGroupManagerHolder(parent, viewType);
    }

    @Override
    protected void clearDragState(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearDragState(recyclerView, viewHolder);
        // Switches refresh back off on the activity; the long press switched it on when the drag
        // began.
        activity.setRefreshEnabled(false);
        // The new order is read from items after the drag has rearranged them.
        changedGroupIds = buildGroupIds();
    }

    @Override
    protected void onBindItem(BaseViewHolder holder, int index) {
        bindGroupItem((GroupManagerViewHolder) holder, index);
    }

    @Override
    public DocPatGroup getItem(int position) {
        return (DocPatGroup) items.get(position);
    }

    @Override
    public void setItems(List items) {
        // Built from the items held before super.setItems replaces them; saveGroupIds rebuilds it
        // from the current items.
        originalGroupIds = buildGroupIds();
        super.setItems(items);
    }

    /**
     * Joins ids in list order, with no separator before the first. Example: ids 4, 9 and 2 give
     * "4&-&9&-&2".
     */
    private String buildGroupIds() {
        String result = "";
        for (Object obj : items) {
            DocPatGroup groupVo = (DocPatGroup) obj;
            String id = groupVo.getId();
            if (TextUtils.isEmpty(result)) {
                result = id;
            } else {
                result += ("&-&" + id);
            }
        }
        return result;
    }

    /**
     * Keeps both id strings in step with the list: an added id is appended, and a removed id is
     * filtered out of each string.
     */
    private void updateGroupNames(boolean isRemove, String groupId) {
        String separator = "&-&";
        if (!isRemove) {
            originalGroupIds += (separator + groupId);
            // The id is appended only when a drag has already produced a changed order; otherwise
            // the string stays empty.
            changedGroupIds += (TextUtils.isEmpty(changedGroupIds) ? "" : separator + groupId);
        } else {
            // split takes a regular expression, but "&-&" has no special characters, so it splits
            // on the literal separator. Every entry equal to groupId is dropped and the rest are
            // rejoined in order.
            String[] originalList = originalGroupIds.split(separator);
            originalGroupIds = "";
            for (int i = 0; i < originalList.length; i++) {
                if (!originalList[i].equals(groupId)) {
                    if (TextUtils.isEmpty(originalGroupIds)) {
                        originalGroupIds = originalList[i];
                    } else {
                        originalGroupIds += (separator + originalList[i]);
                    }
                }
            }

            // With no changed order yet there is nothing to filter.
            if (TextUtils.isEmpty(changedGroupIds)) return;
            String[] changedList = changedGroupIds.split(separator);
            changedGroupIds = "";
            for (int i = 0; i < changedList.length; i++) {
                if (!changedList[i].equals(groupId)) {
                    if (TextUtils.isEmpty(changedGroupIds)) {
                        changedGroupIds = changedList[i];
                    } else {
                        changedGroupIds += (separator + changedList[i]);
                    }
                }
            }
        }
    }

    @Override
    public void addItem(Object item) {
        addItem((DocPatGroup) item);
    }

    public void addItem(DocPatGroup item) {
        super.addItem(item);
        // Uses the public id field, while the other lookups use getId().
        updateGroupNames(false, item.id);
    }

    @Override
    public void setItem(int index, Object item) {
        setItem(index, (DocPatGroup) item);
    }

    public void setItem(int index, DocPatGroup item) {
        // Replacing an item leaves both id strings untouched.
        super.setItem(index, item);
    }

    /**
     * Removes only the first group with a matching id, then filters the id strings even if no
     * group matched.
     */
    public void removeGroup(String groupId) {
        for (int i = 0; i < items.size(); i++) {
            DocPatGroup vo = (DocPatGroup) items.get(i);
            if (groupId.equals(vo.getId())) {
                items.remove(i);
                break;
            }
        }
        updateGroupNames(true, groupId);
        notifyDataSetChanged();
    }

    /**
     * Copies only the name onto the first matching group; the passed object itself is not stored.
     */
    public void renameGroup(DocPatGroup groupVo) {
        String groupId = groupVo.getId();
        for (int i = 0; i < items.size(); i++) {
            DocPatGroup vo = (DocPatGroup) items.get(i);
            if (groupId.equals(vo.getId())) {
                vo.groupName = groupVo.getGroupName();
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void saveGroupIds() {
        originalGroupIds = buildGroupIds();
    }

    /**
     * Empty when no drag has happened or when the dragged order equals the reference, so an empty
     * result means no reorder.
     */
    public String getChangedGroupIds() {
        if (TextUtils.isEmpty(changedGroupIds)) return "";
        if (changedGroupIds.equals(originalGroupIds)) return "";
        return changedGroupIds;
    }

    protected GroupManagerViewHolder createGroupManagerHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_group_manager, null);
        return new GroupManagerViewHolder(view);
    }

    protected void bindGroupItem(GroupManagerViewHolder holder, int position) {
        DocPatGroup groupVo = (DocPatGroup) items.get(position);
        // The title comes from getGroupNames, not from the groupName field that renameGroup sets.
        String title = groupVo.getGroupNames();
        holder.nameView.setText(title);
        holder.numView.setText(String.valueOf(groupVo.memberCount));
        holder.deleteView.setOnClickListener(new GroupItemClickListener(groupVo));
        // INVISIBLE hides the delete icon but keeps its space, while GONE takes the move handle
        // out of the layout, so the first row can be neither deleted nor dragged.
        if (position == 0) { // 第一个分组不能删除和移动
            holder.deleteView.setVisibility(View.INVISIBLE);
            holder.moveLayout.setVisibility(View.GONE);
        } else {
            holder.moveLayout.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        // Attached on every row; on the first row the handle is gone and cannot receive the press.
        holder.moveLayout.setOnLongClickListener(new GroupItemLongClickListener(holder));
    }

    class GroupManagerViewHolder extends BaseViewHolder {
        ImageView deleteView; // 删除
        LinearLayout moveLayout; // 移动
        TextView nameView;
        TextView numView;

        public GroupManagerViewHolder(View view) {
            super(view);
            deleteView = view.findViewById(R.id.group_del_iv);
            moveLayout = view.findViewById(R.id.group_move_ll);
            nameView = view.findViewById(R.id.group_name_tv);
            numView = view.findViewById(R.id.group_num_tv);
        }
    }

    /**
     * 删除
     */
    class GroupItemClickListener implements View.OnClickListener {

        private DocPatGroup groupVo;

        public GroupItemClickListener(DocPatGroup groupVo) {
            this.groupVo = groupVo;
        }

        @Override
        public void onClick(View v) {
            activity.confirmDelete(groupVo);
        }
    }

    /**
     * 移动 长按点击
     */
    class GroupItemLongClickListener implements View.OnLongClickListener {

        private GroupManagerViewHolder holder;

        public GroupItemLongClickListener(GroupManagerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            // Starts dragging this row and switches refresh on in the activity until
            // clearDragState switches it off.
            itemTouchHelper.startDrag(holder);
            activity.setRefreshEnabled(true);

            // Returning false reports the long press as not consumed.
            return false;
        }
    }
}
