package com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget;

import android.view.View;

/**
 * ViewHolder of a child row of an {@link ExpandableAdapter}.
 *
 * @param <C> the child type
 */
public class ChildViewHolder<C> extends BaseExpandableViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }

    public int getChildPosition() {
        return adapter.childIndexAt(flatPosition());
    }
}
