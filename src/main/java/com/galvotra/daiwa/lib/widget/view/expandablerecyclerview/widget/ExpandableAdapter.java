/*
 * Flattens a list of parents and their children into the single row list a RecyclerView needs. The
 * set of expanded parents and parentList decide the contents of flatItems, and rebuild recomputes
 * it after every change. Each adapter callback and each holder position lookup goes through
 * flatItems. expandParent and collapseParent update the set, rebuild, then notify only the child
 * range that changed. Expand and collapse listeners are called only when the parent's holder can
 * be found in the attached RecyclerView.
 */
package com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView adapter for a two-level list: parent rows that expand to show their children.
 * Positions given to and from subclasses are indexes into the parent list and into a parent's
 * children; the flat adapter positions are worked out here.
 */
public abstract class ExpandableAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder, P extends Parent, C>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Child view types are shifted by this much so they never meet the parent view types.
     */
    private static final int CHILD_TYPE_BASE = 1 << 16;

    /**
     * Mode 0: a tap on a parent row expands or collapses it. Mode 1: rows toggle only through
     * expandParent and collapseParent.
     */
    private int expandCollapseMode;
    /**
     * May be null; it then behaves as an empty list with no rows.
     */
    private List<P> parentList;
    /**
     * One entry per row: {parent index, child index or -1 for the parent row}.
     */
    private final List<int[]> flatItems = new ArrayList<>();
    /**
     * Expanded state is keyed by object identity, not equals, so two equal parents expand
     * separately. setParents clears the set, so replacing the list resets every parent to
     * isInitiallyExpanded.
     */
    private final Set<Object> expandedParents = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    /**
     * Listeners are kept in the order added and are never removed here.
     */
    private final List<OnParentExpandCollapseListener> listeners = new ArrayList<>();
    /**
     * Set on attach and cleared on detach. While it is null, findParentHolder returns null, so
     * expand and collapse run without calling the listeners.
     */
    private RecyclerView recyclerView;

    public ExpandableAdapter(List<P> parentList) {
        setParents(parentList);
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    /**
     * parentPosition is an index into the parent list, not an adapter position.
     */
    public abstract void onBindParentViewHolder(PVH parentViewHolder, int parentPosition);

    /**
     * parentPosition and childPosition index the parent list and that parent's children, not
     * adapter positions.
     */
    public abstract void onBindChildViewHolder(CVH childViewHolder, int parentPosition, int childPosition);

    /**
     * Must stay between 0 and 65535. A value of CHILD_TYPE_BASE or more would be read as a child
     * type in onCreateViewHolder.
     */
    public int getParentType(int parentPosition) {
        return 0;
    }

    /**
     * Also kept between 0 and 65535, since CHILD_TYPE_BASE is added to it to form the view type.
     */
    public int getChildType(int parentPosition, int childPosition) {
        return 0;
    }

    public void setExpandCollapseMode(int mode) {
        // Read only when a parent holder is created, so holders made before the change keep their
        // old click behaviour.
        expandCollapseMode = mode;
    }

    public void addParentExpandCollapseListener(OnParentExpandCollapseListener listener) {
        listeners.add(listener);
    }

    /**
     * Replaces the parent list; parents report their first expanded state through
     * isInitiallyExpanded.
     */
    public void invalidate(List<P> parents) {
        setParents(parents);
        // The full redraw is needed because every row position may have changed.
        notifyDataSetChanged();
    }

    private void setParents(List<P> parents) {
        parentList = parents;
        expandedParents.clear();
        if (parents != null) {
            for (P parent : parents) {
                // Null parents are never expanded, but rebuild still gives each of them a parent
                // row.
                if (parent != null && parent.isInitiallyExpanded()) {
                    expandedParents.add(parent);
                }
            }
        }
        rebuild();
    }

    /**
     * Example: parent 0 is expanded with two children and parent 1 is collapsed. The rows are then
     * {0,-1}, {0,0}, {0,1}, {1,-1}.
     */
    private void rebuild() {
        flatItems.clear();
        if (parentList == null) {
            return;
        }
        for (int i = 0; i < parentList.size(); i++) {
            flatItems.add(new int[]{i, -1});
            P parent = parentList.get(i);
            if (parent != null && expandedParents.contains(parent)) {
                for (int j = 0; j < childCount(parent); j++) {
                    flatItems.add(new int[]{i, j});
                }
            }
        }
    }

    private int childCount(P parent) {
        List children = parent.getChildren();
        // A null children list counts as no children, so the parent shows with nothing under it.
        return children == null ? 0 : children.size();
    }

    public P getParent(int parentPosition) {
        // Out-of-range positions and a null list give null instead of throwing.
        if (parentList == null || parentPosition < 0 || parentPosition >= parentList.size()) {
            return null;
        }
        return parentList.get(parentPosition);
    }

    @SuppressWarnings("unchecked")
    public C getChild(int parentPosition, int childPosition) {
        // Unchecked cast of the element at childPosition in the parent's children list.
        return (C) getParent(parentPosition).getChildren().get(childPosition);
    }

    public boolean getExpanded(int parentPosition) {
        P parent = getParent(parentPosition);
        return parent != null && expandedParents.contains(parent);
    }

    public boolean getExpandable(int parentPosition) {
        P parent = getParent(parentPosition);
        // Reads only the parent's isInitiallyExpandable flag. expandParent does not check it.
        return parent != null && parent.isInitiallyExpandable();
    }

    /**
     * Linear scan over the rows. Gives NO_POSITION when no parent row has that index.
     */
    private int parentAdapterPosition(int parentPosition) {
        for (int i = 0; i < flatItems.size(); i++) {
            if (flatItems.get(i)[0] == parentPosition && flatItems.get(i)[1] == -1) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * @return the adapter position of a child row, or NO_POSITION when it is not shown
     */
    public int getChildAdapterPosition(int parentPosition, int childPosition) {
        for (int i = 0; i < flatItems.size(); i++) {
            if (flatItems.get(i)[0] == parentPosition && flatItems.get(i)[1] == childPosition) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * -1 for a position outside the rows. Holders use this to turn their adapter position into a
     * parent index.
     */
    int parentIndexAt(int flatPosition) {
        return flatPosition >= 0 && flatPosition < flatItems.size() ? flatItems.get(flatPosition)[0] : -1;
    }

    /**
     * Gives -1 both for a parent row and for a position outside the rows.
     */
    int childIndexAt(int flatPosition) {
        return flatPosition >= 0 && flatPosition < flatItems.size() ? flatItems.get(flatPosition)[1] : -1;
    }

    public void expandParent(int parentPosition) {
        P parent = getParent(parentPosition);
        // Unknown or already expanded parents are ignored, so no duplicate insert is announced.
        if (parent == null || expandedParents.contains(parent)) {
            return;
        }
        expandedParents.add(parent);
        rebuild();
        // Looked up after rebuild. A parent's own expansion does not move its row, and the
        // children follow it directly. Example: parent row 3 with two children inserts rows 4 and
        // 5.
        int flat = parentAdapterPosition(parentPosition);
        notifyItemRangeInserted(flat + 1, childCount(parent));
        // The holder is looked up after the notify. If the parent row is not laid out there is no
        // holder, and the listeners are not called.
        ParentViewHolder holder = findParentHolder(flat);
        if (holder != null) {
            for (OnParentExpandCollapseListener listener : listeners) {
                listener.onParentExpanded(recyclerView, holder, parentPosition, true, true);
            }
        }
    }

    public void collapseParent(int parentPosition) {
        P parent = getParent(parentPosition);
        // Unknown or already collapsed parents are ignored.
        if (parent == null || !expandedParents.contains(parent)) {
            return;
        }
        expandedParents.remove(parent);
        rebuild();
        int flat = parentAdapterPosition(parentPosition);
        // The removed range starts right after the parent row, with the parent's current child
        // count as its length.
        notifyItemRangeRemoved(flat + 1, childCount(parent));
        ParentViewHolder holder = findParentHolder(flat);
        if (holder != null) {
            for (OnParentExpandCollapseListener listener : listeners) {
                listener.onParentCollapsed(recyclerView, holder, parentPosition, true, true);
            }
        }
    }

    private ParentViewHolder findParentHolder(int flatPosition) {
        if (recyclerView == null) {
            return null;
        }
        // Null when that row has no laid-out view, which the instanceof check then turns into
        // null.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(flatPosition);
        return holder instanceof ParentViewHolder ? (ParentViewHolder) holder : null;
    }

    public void expandAllParents() {
        if (parentList != null) {
            for (int i = 0; i < parentList.size(); i++) {
                // Parents with no children are skipped. Each other one is expanded and announced
                // separately.
                if (parentList.get(i) != null && childCount(parentList.get(i)) > 0) {
                    expandParent(i);
                }
            }
        }
    }

    public void collapseAllParents() {
        if (parentList != null) {
            for (int i = 0; i < parentList.size(); i++) {
                // Parents that are not expanded return early inside collapseParent.
                collapseParent(i);
            }
        }
    }

    public void notifyParentItemChanged(int parentPosition) {
        int flat = parentAdapterPosition(parentPosition);
        // Hidden or unknown rows are not notified.
        if (flat != RecyclerView.NO_POSITION) {
            notifyItemChanged(flat);
        }
    }

    public void notifyChildItemChanged(int parentPosition, int childPosition) {
        int flat = getChildAdapterPosition(parentPosition, childPosition);
        if (flat != RecyclerView.NO_POSITION) {
            notifyItemChanged(flat);
        }
    }

    /**
     * The positions are ignored: the rows are rebuilt and redrawn in full.
     */
    public void notifyParentItemRemoved(int parentPosition) {
        notifyAllChanged();
    }

    public void notifyChildItemRemoved(int parentPosition, int childPosition) {
        notifyAllChanged();
    }

    /**
     * Also ignores its range and redraws everything.
     */
    public void notifyParentItemRangeChanged(int parentPositionStart, int itemCount) {
        notifyAllChanged();
    }

    /**
     * Rebuilds the rows from the current parents and children and redraws them all.
     */
    public void notifyAllChanged() {
        rebuild();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return flatItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        int[] item = flatItems.get(position);
        // Child types are offset into a range of their own. Child type 2 becomes 65538, and
        // onCreateViewHolder subtracts the offset again.
        return item[1] == -1 ? getParentType(item[0]) : CHILD_TYPE_BASE + getChildType(item[0], item[1]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= CHILD_TYPE_BASE) {
            CVH holder = onCreateChildViewHolder(parent, viewType - CHILD_TYPE_BASE);
            // The back reference lets the holder map its adapter position to parent and child
            // indexes.
            holder.adapter = this;
            return holder;
        }
        final PVH holder = onCreateParentViewHolder(parent, viewType);
        holder.adapter = this;
        // The parent index is read at click time, because a recycled holder may show a different
        // parent than when it was created.
        if (expandCollapseMode == 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int parentPosition = holder.getParentPosition();
                    if (getExpanded(parentPosition)) {
                        collapseParent(parentPosition);
                    } else {
                        expandParent(parentPosition);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The casts match onCreateViewHolder: parent rows were given PVH holders and child rows
        // CVH holders.
        int[] item = flatItems.get(position);
        if (item[1] == -1) {
            onBindParentViewHolder((PVH) holder, item[0]);
        } else {
            onBindChildViewHolder((CVH) holder, item[0], item[1]);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so expand and collapse can find the parent row's holder for the listeners.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public interface OnParentExpandCollapseListener {
        /**
         * The adapter always passes true for both flags.
         */
        void onParentExpanded(RecyclerView recyclerView, ParentViewHolder parentViewHolder, int parentPosition,
                boolean isCallback, boolean notifyExpand);

        void onParentCollapsed(RecyclerView recyclerView, ParentViewHolder parentViewHolder, int parentPosition,
                boolean isCallback, boolean notifyCollapse);
    }
}
