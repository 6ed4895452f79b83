package com.galvotra.daiwa.lib.widget.view.expandablerecyclerview.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Common part of the parent and child row holders. It is not generic, so getView keeps its typed
 * result in subclasses that extend the holders raw.
 */
public class BaseExpandableViewHolder extends RecyclerView.ViewHolder {

    ExpandableAdapter adapter;

    public BaseExpandableViewHolder(View itemView) {
        super(itemView);
    }

    public <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }

    int flatPosition() {
        int position = getAdapterPosition();
        return position != RecyclerView.NO_POSITION ? position : getLayoutPosition();
    }

    public int getParentPosition() {
        return adapter.parentIndexAt(flatPosition());
    }
}
