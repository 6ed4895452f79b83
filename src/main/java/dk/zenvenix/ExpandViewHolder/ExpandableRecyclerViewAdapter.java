package dk.zenvenix.ExpandViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import dk.zenvenix.Expandlisteners.OnGroupClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表适配器：每个分组一行，展开后其子项各占一行。点击分组行切换展开状态。
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

    private static final int TYPE_GROUP = 1;
    private static final int TYPE_CHILD = 2;

    private List<? extends ExpandableGroup> groups;
    private final List<Boolean> expanded = new ArrayList<>();

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public void setGroupBeans(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int groupPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int groupPosition, ExpandableGroup group, int childIndex);

    private boolean isExpanded(int group) {
        while (expanded.size() < groups.size()) {
            expanded.add(false);
        }
        return expanded.get(group);
    }

    /**
     * @return {group index, child index or -1 for the group row} of a flat position
     */
    private int[] locate(int flatPosition) {
        int position = 0;
        for (int g = 0; g < groups.size(); g++) {
            if (position == flatPosition) {
                return new int[]{g, -1};
            }
            position++;
            if (isExpanded(g)) {
                int size = groups.get(g).getItems().size();
                if (flatPosition < position + size) {
                    return new int[]{g, flatPosition - position};
                }
                position += size;
            }
        }
        throw new IndexOutOfBoundsException("position " + flatPosition);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (groups != null) {
            for (int g = 0; g < groups.size(); g++) {
                count += 1 + (isExpanded(g) ? groups.get(g).getItems().size() : 0);
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] == -1 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] item = locate(position);
        if (item[1] == -1) {
            onBindGroupViewHolder((GVH) holder, item[0], groups.get(item[0]));
        } else {
            onBindChildViewHolder((CVH) holder, item[0], groups.get(item[0]), item[1]);
        }
    }

    /**
     * Toggles the group at the clicked flat position.
     *
     * @return true when the group is now expanded
     */
    @Override
    public boolean onGroupClick(int flatPos) {
        int group = locate(flatPos)[0];
        boolean expand = !isExpanded(group);
        expanded.set(group, expand);
        int size = groups.get(group).getItems().size();
        if (expand) {
            notifyItemRangeInserted(flatPos + 1, size);
        } else {
            notifyItemRangeRemoved(flatPos + 1, size);
        }
        return expand;
    }
}
