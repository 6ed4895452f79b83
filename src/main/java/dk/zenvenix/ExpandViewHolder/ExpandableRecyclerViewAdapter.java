/*
 * Maps a list of groups onto flat RecyclerView rows. Each group takes one row, and its children
 * follow it only while it is expanded. A boolean array, indexed like groups, holds each group's
 * expanded flag. unflatten turns a flat position into a group index and child index, and the
 * count, view type and bind methods all rely on it. Each group holder gets the adapter as its
 * click listener, so a click flips the flag and notifies the child rows inserted or removed.
 */
package dk.zenvenix.ExpandViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import dk.zenvenix.Expandlisteners.ExpandCollapseListener;
import dk.zenvenix.Expandlisteners.OnGroupClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表适配器：每个分组一行，展开后其子项各占一行，点击分组行切换展开状态
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandCollapseListener, OnGroupClickListener {

    private static final int TYPE_GROUP = 2;
    private static final int TYPE_CHILD = 1;

    private List<? extends ExpandableGroup> groups;
    private boolean[] expanded;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        setGroups(groups);
    }

    public void setGroupBeans(List<? extends ExpandableGroup> groups) {
        setGroups(groups);
    }

    private void setGroups(List<? extends ExpandableGroup> groups) {
        // Turns a null list into an empty one, so later size() and get() calls need no null
        // checks.
        this.groups = groups == null ? new ArrayList<ExpandableGroup>() : groups;
        // keep the expanded state of the groups still present
        boolean[] old = expanded;
        expanded = new boolean[this.groups.size()];
        if (old != null) {
            // Flags are copied by index, not by group identity. If a group is inserted at 0, the
            // old flag of group 0 stays with the new group 0. Going from old [true,false] to three
            // groups gives [true,false,false]: new trailing groups start collapsed.
            System.arraycopy(old, 0, expanded, 0, Math.min(old.length, expanded.length));
        }
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int groupPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int groupPosition, ExpandableGroup group, int childIndex);

    private boolean isExpanded(int group) {
        // An index past the array reads as collapsed instead of throwing.
        return group < expanded.length && expanded[group];
    }

    /**
     * @return {group index, child index or -1 for the group row} of a flat position
     */
    private int[] unflatten(int flatPos) {
        // Walks the groups in order, which costs linear time per call. Example with group 0
        // expanded (2 children) and group 1 collapsed: 0→{0,-1}, 1→{0,0}, 2→{0,1}, 3→{1,-1}, and 4
        // throws.
        int pos = flatPos;
        for (int g = 0; g < groups.size(); g++) {
            if (pos == 0) {
                return new int[]{g, -1};
            }
            pos--;
            int count = isExpanded(g) ? groups.get(g).getItemCount() : 0;
            if (pos < count) {
                return new int[]{g, pos};
            }
            pos -= count;
        }
        throw new IndexOutOfBoundsException("position " + flatPos);
    }

    @Override
    public int getItemCount() {
        // Starts with one row per group, then adds the children of expanded groups only.
        int count = groups.size();
        for (int g = 0; g < groups.size(); g++) {
            if (isExpanded(g)) {
                count += groups.get(g).getItemCount();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // A child index of -1 marks a group row.
        return unflatten(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            // Every group holder created here reports its clicks to this adapter's onGroupClick.
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] pos = unflatten(position);
        ExpandableGroup group = groups.get(pos[0]);
        if (pos[1] < 0) {
            // This cast holds only because onCreateViewHolder built this holder for the same view
            // type.
            GVH groupHolder = (GVH) holder;
            onBindGroupViewHolder(groupHolder, pos[0], group);
            // Runs on every bind because holders are recycled between groups. Without it, a reused
            // holder would keep the look of the group it showed before.
            if (isExpanded(pos[0])) {
                groupHolder.expand();
            } else {
                groupHolder.collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, pos[0], group, pos[1]);
        }
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        // Rejects RecyclerView.NO_POSITION (-1), which getAdapterPosition returns while the holder
        // is detached or pending layout.
        if (flatPos < 0 || flatPos >= getItemCount()) {
            return false;
        }
        // Only the group index is used. The notifications below treat flatPos as that group's row.
        int group = unflatten(flatPos)[0];
        int itemCount = groups.get(group).getItemCount();
        // The flag is flipped before notifying, so getItemCount already reflects the new row count
        // when RecyclerView asks.
        expanded[group] = !expanded[group];
        if (expanded[group]) {
            onGroupExpanded(flatPos, itemCount);
        } else {
            onGroupCollapsed(flatPos, itemCount);
        }
        return true;
    }

    @Override
    public void onGroupExpanded(int position, int itemCount) {
        // Rebinds the group row, so its holder gets expand() or collapse().
        notifyItemChanged(position);
        if (itemCount > 0) {
            // Children are inserted directly below the group row. A group at flat 3 with 2
            // children adds rows 4 and 5.
            notifyItemRangeInserted(position + 1, itemCount);
        }
    }

    @Override
    public void onGroupCollapsed(int position, int itemCount) {
        notifyItemChanged(position);
        if (itemCount > 0) {
            notifyItemRangeRemoved(position + 1, itemCount);
        }
    }
}
