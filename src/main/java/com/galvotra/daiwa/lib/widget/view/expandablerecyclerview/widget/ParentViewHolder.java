package com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget;

import android.view.View;

/**
 * ViewHolder of a parent row of an {@link ExpandableAdapter}.
 *
 * @param <P> the parent type
 */
public class ParentViewHolder<P> extends BaseExpandableViewHolder {

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    public boolean isExpanded() {
        return adapter.getExpanded(getParentPosition());
    }

    public void expandParent(int parentPosition) {
        adapter.expandParent(parentPosition);
    }

    public void collapseParent(int parentPosition) {
        adapter.collapseParent(parentPosition);
    }
}
