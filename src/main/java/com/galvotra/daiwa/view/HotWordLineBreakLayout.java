/*
 * Lays out child views left to right and wraps to a new row when the next one would not fit, and
 * its nested attach class fills it with one inflated item per data entry plus an optional trailing
 * add button. Spacing, item background, text color, the add-button limit and the add and select
 * switches are read once from XML attributes in the constructor. The measure pass and the attach
 * class both use these values. A LineBreakLayoutAttach must be handed to setAttach before the
 * selection accessors are called, since they read and replace that attach's selection list. Item
 * clicks toggle selection when selection is enabled and then forward to the attach's abstract
 * callbacks.
 */
package com.galvotra.daiwa.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;

import dk.zenvenix.XLog;
import dk.zenvenix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HotWordLineBreakLayout extends ViewGroup {
    private static final String TAG = "LineBreakLayout";
    /**
     * Holds the helper whose selection list the accessors expose; the helper's own constructor
     * does not set this, so setAttach is the only link between them.
     */
    private LineBreakLayoutAttach mAttach;
    private int leftAndRightSpace;
    private int rowSpace;
    private int itemBackground;
    private int itemTextColor;
    private int maxCount;
    /**是否需添加标签*/
    private boolean needAdd;

    /**是否支持多选*/
    private boolean needSelect;

    public HotWordLineBreakLayout(Context context) {
        this(context, null);
    }

    public HotWordLineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HotWordLineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position within R.styleable.LineBreakLayout, so the order of that
        // styleable's declared attributes must match these indices. Spacing defaults to 10 pixels,
        // the max count to Integer.MAX_VALUE and both switches to false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);

        leftAndRightSpace = typedArray.getDimensionPixelSize(4, 10);
        rowSpace = typedArray.getDimensionPixelSize(6, 10);
        itemBackground = typedArray.getResourceId(2, 0);
        itemTextColor = typedArray.getColor(3, 0);
        maxCount = typedArray.getInt(5,Integer.MAX_VALUE);
        needAdd = typedArray.getBoolean(0, false);
        needSelect = typedArray.getBoolean(1, false);
        typedArray.recycle();

        XLog.v(TAG, "ROW_SPACE=" + rowSpace + "   LEFT_RIGHT_SPACE=" + leftAndRightSpace);
    }


    public void setAttach(LineBreakLayoutAttach attach) {
        this.mAttach = attach;
    }

    /**
     * Returns the attach's live list, not a copy, so later clicks show up in it; throws if
     * setAttach was not called first.
     */
    public List<String> getSelectedLables() {
        if (null == mAttach) {
            throw new RuntimeException("attach can't be null!");
        }
        return mAttach.lableSelected;
    }
    /**
     * 设置已选标签
     */
    public void setLableSelected(List<String> lables) {
        if (null == mAttach) {
            throw new RuntimeException("attach can't be null!");
        }
        // Only the list is replaced; item views already shown keep their selected state until
        // setLabels rebuilds them, since it checks membership in this list.
        mAttach.lableSelected=lables;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so that their measured widths and heights are available to
        // the row simulation below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) + getPaddingLeft() + getPaddingRight();


        // With an exact height the spec size is kept; otherwise rows are simulated greedily to
        // derive a height.
        if (modeHeight != MeasureSpec.EXACTLY) {
            int count = getChildCount();
            if (count <= 0) {
                sizeHeight = 0;
            } else {
                //总高度
                int totalHeight = 0;
                //剩余宽度
                int leftWidth = sizeWidth;

                //行数
                int rows = 1;
                // Example: width 300, spacing 10 and three children of width 100: the first fits
                // (300 to 200, then 190 after spacing), the second fits (to 90, then 80), the
                // third does not, so rows becomes 2 and totalHeight holds two child heights. Each
                // row's height is taken from the child that opens it.
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    int childWidth = child.getMeasuredWidth();
                    XLog.v(TAG, "标签宽度:" + childWidth + " 行数：" + rows + "  剩余宽度：" + leftWidth);
                    //剩余宽度放得下则留在本行，否则换行
                    if (leftWidth >= childWidth) {
                        leftWidth -= childWidth;
                    } else {
                        ++rows;
                        leftWidth = sizeWidth - childWidth;
                        totalHeight += child.getMeasuredHeight();
                    }
                    if (i == 0) {
                        totalHeight += child.getMeasuredHeight();
                    }
                    leftWidth -= leftAndRightSpace;
                }
                int childTotalHeight = totalHeight;
                View childHeight = getChildAt(0);
                // The height adds one rowSpace per row after the first, the vertical padding and a
                // fixed 50 pixels to the summed row heights.
                childTotalHeight = (rows - 1) * (rowSpace) + getPaddingTop() + getPaddingBottom() + 50 + childTotalHeight;
                sizeHeight = childTotalHeight;
                LogUtils.v(TAG, "总高度:" + childTotalHeight + " 行数：" + rows + "  标签高度：" + childHeight.getMeasuredHeight());
            }
        }

        setMeasuredDimension(sizeWidth, sizeHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // right tracks the x where the next child may start and bottom the bottom edge of the
        // current row; bottom being 0 marks that no row has been opened yet.
        int right = 0, bottom = 0;
        final int childCount = getChildCount();

        for (int i = 0, j = childCount; i < j; i++) {
            View child = this.getChildAt(i);
            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();

            int childRight = right + childMeasuredWidth;
            // A child opens a new row when its right edge would pass the width minus one spacing,
            // or when it is the first child. Each row is pushed down by rowSpace plus that child's
            // height, so the first row starts at y = rowSpace; rowSpace 10 and height 40 put the
            // first row from 10 to 50.
            if (childRight > r - l - leftAndRightSpace || bottom == 0) {//另起一行
                bottom += rowSpace + childMeasuredHeight;
                childRight = childMeasuredWidth;
            }
            // Children sharing a row are aligned on the bottom set by the row's first child, so a
            // taller later child extends upward from that line.
            int left = childRight - childMeasuredWidth;
            int top = bottom - childMeasuredHeight;

            XLog.v(TAG,"left = " + left + " top = " + top + " right = " + childRight + " botom = " + bottom);
            child.layout(left, top, childRight, bottom);
            // One horizontal spacing is left after each child before the next one starts.
            right = childRight + leftAndRightSpace;

        }
    }

    /**
     * Builds item views for a list of data entries, keeps the selected entries and routes clicks
     * to subclasses, which supply the icon, text and handlers through the abstract methods.
     */
    public static abstract class LineBreakLayoutAttach<D> {
        private List<D> lables;

        /**
         * Membership is tested with contains and remove, so entries are matched by equals.
         */
        private List<D> lableSelected=new ArrayList<>();

        private HotWordLineBreakLayout lineBreakLayout;

        /**
         * The trailing add button, remembered so an append can take it out and re-add it after the
         * new items.
         */
        private View addView;

        public LineBreakLayoutAttach(HotWordLineBreakLayout lineBreakLayout) {
            this.lineBreakLayout = lineBreakLayout;
        }

        /**
         * @param append 是否追加
         */
        public void setLabels(final List<D> datas,boolean append) {
            // When appending, the add button is removed first so it ends up last again, and the
            // new entries join the kept list; otherwise all views are cleared and the given list
            // itself becomes the held list. Either way only the entries in datas get new views.
            if (lables == null) {
                lables = new ArrayList<>();
            }
            if(append){
                if (addView != null) {
                    lineBreakLayout.removeView(addView);
                    addView = null;
                }
                lables.addAll(datas);
            }else {
                lineBreakLayout.removeAllViews();
                this.lables = datas;
            }


            if (datas != null && datas.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(lineBreakLayout.getContext());
                for (final D label : datas) {
                    View itemView = View.inflate(lineBreakLayout.getContext(), R.layout.hot_word_item, null);
                    final TextView tvContent = (TextView) itemView.findViewById(R.id.tv_item_keyword);
                    ImageView ivFlag = (ImageView) itemView.findViewById(R.id.iv_item_guan_flag);

                    //设置图片
                    int imgResource = getImgResource(label);
                    // A zero resource id from getImgResource hides the icon; any other id shows
                    // it.
                    if(imgResource!=0){
                        ivFlag.setVisibility(View.VISIBLE);
                        ivFlag.setImageResource(imgResource);
                    }else{
                        ivFlag.setVisibility(View.GONE);
                    }
                    //设置样式
                    tvContent.setTextColor(lineBreakLayout.itemTextColor);
                    itemView.setPadding(60, 16, 60, 16);
                    itemView.setBackgroundResource(lineBreakLayout.itemBackground);
                    tvContent.setText(getLabelString(label));
                    // Selected state comes from lableSelected, so entries chosen before a rebuild
                    // stay highlighted.
                    if(lableSelected.contains(label)){
                        tvContent.setSelected(true);
                    }else{
                        tvContent.setSelected(false);
                    }

                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With selection disabled the click only forwards to
                            // onLineBreakItemClick; with it enabled the view's selected flag is
                            // toggled first and the entry is added to or removed from
                            // lableSelected to match.
                            if(lineBreakLayout.needSelect){
                                tvContent.setSelected(!tvContent.isSelected());
                                if(tvContent.isSelected()){
                                    lableSelected.add(label);
                                }else{
                                    lableSelected.remove(label);
                                }
                            }
                            onLineBreakItemClick(lineBreakLayout, label);
                        }
                    });
                    itemView.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return onLineBreakItemLongClick(lineBreakLayout, label);
                        }
                    });

                    lineBreakLayout.addView(itemView);
                }
            }
            // The add button is shown when enabled and this call's datas has fewer entries than
            // maxCount; with append, the count is of the new batch, not of all held entries.
            if(lineBreakLayout.needAdd&&(datas==null||datas.size()<lineBreakLayout.maxCount)){
                TextView textView = new TextView(lineBreakLayout.getContext());
                //设置样式
                textView.setTextColor(lineBreakLayout.itemTextColor);
                textView.setPadding(60, 16, 60, 16);
                textView.setBackgroundResource(lineBreakLayout.itemBackground);
                // The bounds are set to the drawable's minimum size because setCompoundDrawables,
                // unlike the WithIntrinsicBounds variant, draws with whatever bounds the drawable
                // already has.
                Drawable drawable = lineBreakLayout.getResources().getDrawable(R.mipmap.img_add_hot_search_word);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);

                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLineBreakAdd();
                    }
                });

                addView = textView;
                lineBreakLayout.addView(textView);
            }

        }

        /**
         * Returning 0 hides the item's icon.
         */
        public abstract int getImgResource(D data);
        public abstract String getLabelString(D data);
        public abstract void onLineBreakAdd();
        public abstract void onLineBreakItemClick(View view,D data);
        public abstract boolean onLineBreakItemLongClick(View view,D data);

    }

}
