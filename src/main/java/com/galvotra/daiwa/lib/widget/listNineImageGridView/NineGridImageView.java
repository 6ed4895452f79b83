/*
 * ViewGroup that shows up to nine items as square image views in three columns. setImagesData asks
 * the adapter to create, bind and wire a click for each of the first nine items, then requests
 * layout. onMeasure picks the cell size and onLayout places cells row by row. The adapter must be
 * set before setImagesData, or no children are built.
 */
package com.galvotra.daiwa.lib.widget.listNineImageGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine images in a grid of three columns; a single image is shown at singleImgSize (px) when
 * that is positive.
 */
public class NineGridImageView<T> extends ViewGroup {

    private static final int COLUMNS = 3;
    private static final int MAX_SIZE = 9;

    private final int gap;
    /**
     * -1 means unset; any value of 0 or less keeps a single image on the normal grid cell size.
     */
    private int singleImgSize = -1;
    private int gridSize;
    private NineGridImageViewAdapter<T> adapter;
    private List<T> imagesData = new ArrayList<>();

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels and truncated, so at density 3 the gap is 12 px.
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setSingleImgSize(int singleImgSize) {
        this.singleImgSize = singleImgSize;
    }

    public void setImagesData(List<T> list) {
        removeAllViews();
        // A null list becomes an empty one, so clicks and later calls never see null.
        imagesData = list == null ? new ArrayList<T>() : list;
        // Without an adapter the list is kept but no views are built, and setting the adapter
        // afterwards does not rebuild them.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < Math.min(imagesData.size(), MAX_SIZE); i++) {
            final int index = i;
            final ImageView imageView = adapter.generateImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole stored list, including items past the ninth, along with
                    // this cell's index.
                    adapter.onItemImageClick(getContext(), imageView, index, imagesData);
                }
            });
            addView(imageView);
            adapter.onDisplayImage(getContext(), imageView, imagesData.get(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        // A lone image uses singleImgSize, capped at the available width. With no children, height
        // stays 0 and gridSize keeps its previous value.
        if (count == 1 && singleImgSize > 0) {
            gridSize = Math.min(singleImgSize, width);
            height = gridSize;
        } else if (count > 0) {
            // For example, a width of 300 with a gap of 12 gives (300 - 24) / 3 = 92 px cells,
            // with any remainder left unused on the right.
            gridSize = (width - gap * (COLUMNS - 1)) / COLUMNS;
            // Ceiling division: 7 images give (7 + 2) / 3 = 3 rows, so height is 92*3 + 12*2 =
            // 300.
            int rows = (count + COLUMNS - 1) / COLUMNS;
            height = gridSize * rows + gap * (rows - 1);
        }
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(gridSize, MeasureSpec.EXACTLY));
        }
        // Width is taken straight from the spec, so under WRAP_CONTENT the view fills whatever the
        // parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Index 4 lands in column 1, row 1: left is paddingLeft + gridSize + gap, and top is
            // paddingTop + gridSize + gap.
            int left = getPaddingLeft() + (gridSize + gap) * (i % COLUMNS);
            int top = getPaddingTop() + (gridSize + gap) * (i / COLUMNS);
            getChildAt(i).layout(left, top, left + gridSize, top + gridSize);
        }
    }
}
