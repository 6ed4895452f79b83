/*
 * Item decoration that splits each horizontal gap between the two cells beside it and puts a top
 * gap above every row but the first.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid with spanCount columns.
 */
public class GridItemDivider extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final int spanCount;

    public GridItemDivider(int horizontalSpace, int verticalSpace, int spanCount) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (for example while being removed) gets no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // Left plus right is always horizontalSpace minus horizontalSpace / spanCount; with 30 px
        // and 3 columns the columns get (0,20), (10,10) and (20,0), so the outer edges stay flush
        // and the inner gaps are 30.
        outRect.left = column * horizontalSpace / spanCount;
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
        // Items in the first row get no top gap.
        if (position >= spanCount) {
            outRect.top = verticalSpace;
        }
    }
}
