/*
 * Flattens a list of groups into one scrolling list of group headers plus, for open groups, their
 * child rows, and works as an accordion: opening a group first closes the one that was open.
 * setGroups stores the groups and collapses them all. getItemCount, getItemViewType and
 * onBindViewHolder each map a flat position back to a group and child index through
 * resolvePosition, using the per-group expanded flags. Subclasses create and bind the two row
 * kinds and react to expand, collapse and child taps through the abstract hooks.
 */
package mpat.ui.group.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mpat.ui.bean.KeyListPair;

/**
 * GVH has no bound and reaches subclasses only through an unchecked cast of the tapped header's
 * holder; SVH is the child-row holder type handed to onPatClick.
 */
public abstract class ExpandableAdapter<GVH, SVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One flag per group, index-aligned with groupList and rebuilt all false whenever groups are
     * set; an empty list means no groups have been set yet.
     */
    private List<Boolean> expandedFlags = new ArrayList<>();
    /**
     * Index of the last group whose header was tapped, -1 until the first tap; used to close that
     * group before another one opens.
     */
    private int expandedPosition = -1;
    protected List<KeyListPair> groupList = new ArrayList<>();
    /**
     * Child count recorded when a group opens, so a later accordion close of that group knows how
     * many rows to remove.
     */
    private int expandedItemCount = -1;

    public boolean isGroupExpanded(int position) {
        if (expandedFlags.size() == 0) return false;
        return expandedFlags.get(position);
    }

    public void setGroups(List groups) {
        updateGroups(groups);
    }

    private void updateGroups(List groups) {
        this.groupList = groups;
        // Flags are rebuilt after groupList is replaced, because resetExpandedFlags sizes them
        // from groupList.
        resetExpandedFlags(expandedFlags);
        notifyDataSetChanged();
    }

    /**
     * Clears the list and adds one false flag per group, so every group starts collapsed.
     */
    private void resetExpandedFlags(List flags) {
        flags.clear();
        for (int i = 0; i < groupList.size(); i++) {
            flags.add(false);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 builds a header holder and 1 builds a child holder; any other type returns
        // null.
        RecyclerView.ViewHolder holder = null;

        if (viewType == 0) {// 组，分组
            holder = createGroupHolder(parent);
        } else if (viewType == 1) { // 子项
            holder = createPatHolder(parent);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Resolved once per bind and captured by the listeners below, so a tap acts on the group
        // and child that were bound here.
        final ExpandablePosition p = resolvePosition(position);
        final KeyListPair pair = groupList.get(p.getGroupIndex());
        if (p.getType() == 0) {
            bindGroup(holder, p.getGroupIndex());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int groupPosition = p.getGroupIndex();
                    Boolean isGroupCollapsed = false;

                    // Accordion step: when a different group is open, its flag is cleared and its
                    // child rows are removed first. Its header sits at flat position
                    // expandedPosition because at most one group is open, so every group above it
                    // is a single row.
                    if (expandedPosition != -1) {
                        if (expandedPosition != groupPosition && hasExpandedGroup()) {
                            expandedFlags.set(expandedPosition, isGroupCollapsed);
                            notifyItemRangeRemoved(expandedPosition + 1, expandedItemCount);
                            // The callback gets the tapped header's holder even though the index
                            // is that of the group being closed.
                            onDataChanged(true, (GVH) holder, expandedPosition);
                        }
                    }
                    expandedPosition = groupPosition;
                    boolean isExpand = expandedFlags.get(groupPosition);
                    // On open, the group's children are inserted right below its header and their
                    // count is kept for a later close. Example: a header at position 2 with 4
                    // children inserts positions 3 to 6.
                    if (!isExpand) {// 分组展开
                        expandedFlags.set(groupPosition, true);
                        notifyItemRangeInserted(holder.getAdapterPosition() + 1, pair.getItems().size());
                        onDataChanged(isGroupCollapsed, (GVH) holder, groupPosition);
                        expandedItemCount = pair.getItems().size();
                    } else {// 分组关闭
                        expandedFlags.set(groupPosition, isGroupCollapsed);
                        notifyItemRangeRemoved(holder.getAdapterPosition() + 1, pair.getItems().size());
                        onDataChanged(true, (GVH) holder, groupPosition);
                    }
                }
            });
        } else if (p.getType() == 1) {
            bindPat(holder, p.getGroupIndex(), p.getChildIndex());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPatClick((SVH) holder, p.getGroupIndex(), p.getChildIndex());
                }
            });
        }
    }

    public boolean hasExpandedGroup() {
        for (int i = 0; i < expandedFlags.size(); i++) {
            if (expandedFlags.get(i)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getItemCount() {
        // No flags means no groups have been set, so the list is empty.
        if (expandedFlags.size() == 0) return 0;

        int totalItemCount = 0;
        // Each group adds its header plus, when open, all of its children. Example: groups with 3
        // and 2 children and the first one open give 1+3 + 1 = 5 rows.
        for (int i = 0; i < groupList.size(); i++) {
            if (expandedFlags.get(i)) {
                totalItemCount += groupList.get(i).getItems().size() + 1;
            } else {
                totalItemCount += 1;
            }
        }
        return totalItemCount;
    }

    @Override
    public final int getItemViewType(int position) {
        ExpandablePosition p = resolvePosition(position);
        return p.getType();
    }

    /**
     * Walks the groups with groupItemCount as the flat position of group i's header. A match means
     * the target is that header; once the count has passed the target, the target is a child of
     * group i-1. Example: groups of 3 and 2 with the first open; position 2 reaches group 1 with a
     * count of 4, so it is group 0, child 2 - (4 - 3) = 1.
     */
    private ExpandablePosition resolvePosition(int position) {
        ExpandablePosition p = new ExpandablePosition();
        int curGroupIndex = 0;
        int groupItemCount = 0;
        int targetItemPosition = position;
        for (int i = 0; i < expandedFlags.size(); i++) {
            if (groupItemCount == targetItemPosition) {
                p.setType(0);
                curGroupIndex = i;
                p.setGroupIndex(i);
                break;
            } else if (groupItemCount > targetItemPosition) {
                p.setType(1);
                curGroupIndex = i - 1;
                p.setGroupIndex(curGroupIndex);
                int currentChildItemIndex = targetItemPosition - (groupItemCount - groupList.get(curGroupIndex).getItems().size());
                p.setChildIndex(currentChildItemIndex);
                break;
            } else {
                // Steps past this header and, if the group is open, its children, so the count
                // becomes the next header's position.
                groupItemCount += 1;
                curGroupIndex = i + 1;
                boolean isGroupExpanded = expandedFlags.get(i);
                if (isGroupExpanded) {
                    int itemCount = groupList.get(i).getItems().size();
                    groupItemCount += itemCount;
                }
            }
        }

        // 位置属于最后一个分组的子项
        if (curGroupIndex >= expandedFlags.size()) {
            // Reached when the loop passes every header without deciding, which means the position
            // is a child of the last group. Example: groups of 3 and 2 with only the last one
            // open; position 3 ends the loop with a count of 4, giving group 1, child 3 - (4 - 2)
            // = 1.
            p.setGroupIndex(curGroupIndex - 1);
            p.setType(1);
            int currentChildItemIndex = targetItemPosition - (groupItemCount - groupList.get(curGroupIndex - 1).getItems().size());
            p.setChildIndex(currentChildItemIndex);
        }
        return p;
    }

    public abstract RecyclerView.ViewHolder createGroupHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createPatHolder(ViewGroup parent);

    /**
     * position is the group index here, not the flat adapter position.
     */
    public abstract void bindGroup(RecyclerView.ViewHolder holder, int position);

    public abstract void bindPat(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    /**
     * Called after each open or close; the flag is true when a group was closed and false when one
     * was opened.
     */
    public abstract void onDataChanged(Boolean isGroupCollapsed, GVH holder, int groupPosition);

    public abstract void onPatClick(SVH holder, int groupPosition, int childPosition);

    /**
     * Result of resolvePosition: type 0 is a header and 1 a child; childIndex stays -1 for
     * headers.
     */
    private static class ExpandablePosition {

        private int type;

        private int groupIndex = 0;

        private int childIndex = -1;

        public ExpandablePosition() {

        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public void setGroupIndex(int groupIndex) {
            this.groupIndex = groupIndex;
        }

        public int getChildIndex() {
            return childIndex;
        }

        public void setChildIndex(int childIndex) {
            this.childIndex = childIndex;
        }
    }
}
