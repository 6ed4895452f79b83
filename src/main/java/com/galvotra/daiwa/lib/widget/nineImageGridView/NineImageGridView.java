/*
 * A ViewGroup that lays out up to mMaxSize image cells in rows and columns, creating cells through
 * a NineImageGridViewAdapter and filling them during layout. setImagesData is the central path: it
 * may append an empty-String placeholder for an add button, computes rows and columns, adds or
 * removes child cells at the tail to match the new count, stores the list and requests layout. The
 * add and delete methods build a new list and pass it through setImagesData. onMeasure sizes
 * square cells from the width, and onLayout places them and calls the adapter's onDisplayImage for
 * each visible cell.
 */
package com.galvotra.daiwa.lib.widget.nineImageGridView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.widget.ProgressImageView;

import dk.zenvenix.utils.LogUtils;
import dk.zenvenix.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class NineImageGridView<T> extends ViewGroup {
    /**
     * Modes for needAdd: NEED_ADD shows a placeholder even with no data, and NEEDLESS_ADD never
     * adds one. Any other value, such as FIRST_NEEDLESS_ADD, adds one only when there is data
     * below mMaxSize.
     */
    public static final int NEED_ADD = 0;
    public static final int NEEDLESS_ADD = 1;
    public static final int FIRST_NEEDLESS_ADD = 2;
    public static final int STYLE_GRID = 0;
    public static final int STYLE_FILL = 1;
    private int mGap;
    private int mSingleImgSize;
    private int mShowStyle;
    private int mMaxSize;
    private int needAdd = NEEDLESS_ADD;
    private boolean needDelete;
    private GridImageView.OnClickDeleteListener onClickDeleteListener;

    private int mGridSize;
    private int mRowCount;
    private int mColumnCount;

    private List<ProgressImageView> mImageViewList = new ArrayList<>();
    private List<T> mImgDataList;
    private NineImageGridViewAdapter<T> mAdapter;
    private ItemImageClickListener<T> mItemImageClickListener;
    private boolean needLayout = false;
    private boolean isLayout = false;

    public NineImageGridView(Context context) {
        this(context, null);
    }

    public NineImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NineImageGridView);
        mGap = (int) ta.getDimension(R.styleable.NineImageGridView_imgGap, 0);
        // -1 means there is no special size for a lone image.
        mSingleImgSize = ta.getDimensionPixelSize(R.styleable.NineImageGridView_singleImgSize, -1);
        mShowStyle = ta.getInt(R.styleable.NineImageGridView_showStyle, STYLE_GRID);
        mMaxSize = ta.getInt(R.styleable.NineImageGridView_maxSize, 9);
        needDelete = ta.getBoolean(R.styleable.NineImageGridView_needDelete, false);
        needAdd = ta.getInt(R.styleable.NineImageGridView_needAdd, NEEDLESS_ADD);
        needLayout = ta.getBoolean(R.styleable.NineImageGridView_needLayout, true);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int parentWidth = width - getPaddingLeft() - getPaddingRight();
        // With no data the view measures as a square of the given width.
        if (mImgDataList == null || mImgDataList.size() <= 0) {
            setMeasuredDimension(width, width);
            return;
        }
        if (mImgDataList.size() == 1 && mSingleImgSize != -1) {
            // A single image with a configured size uses that size, capped at the available width.
            mGridSize = mSingleImgSize <= parentWidth ? mSingleImgSize : parentWidth;
        } else {
            // In the multi-cell case the first cell is set back to CENTER_CROP.
            mImageViewList.get(0).getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cells are square: with 330 pixels available, a 15-pixel gap and 3 columns, each cell
            // is (330 - 30) / 3 = 100 pixels, and 2 rows give a height of 215 plus vertical
            // padding.
            mGridSize = (parentWidth - mGap * (mColumnCount - 1)) / mColumnCount;
        }
        setMeasuredDimension(width, mGridSize * mRowCount + mGap * (mRowCount - 1) + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With needLayout set, cells are placed once per setImagesData call, through the isLayout
        // flag it raises; without it, they are placed on every layout pass.
        if (isLayout) {
            layoutChildrenView();
            isLayout = false;
        } else if (!needLayout) {
            layoutChildrenView();
        }
    }

    private void layoutChildrenView() {
        if (mImgDataList == null) {
            return;
        }
        // Cells are placed row by row: index 4 with 3 columns goes to row 1, column 1, and each
        // step is offset by the cell size plus the gap.
        int childrenCount = getNeedShowCount(mImgDataList.size());
        for (int i = 0; i < childrenCount; i++) {
            ProgressImageView iv = (ProgressImageView) getChildAt(i);
            if (null != mAdapter){
                // The adapter fills each cell every time the cells are placed, not only when they
                // are created.
                mAdapter.onDisplayImage(getContext(), iv, mImgDataList.get(i),i);
            }
            int row = i / mColumnCount;
            int column = i % mColumnCount;
            int left = getPaddingLeft() + (mGridSize + mGap) * column;
            int top = getPaddingTop() + (mGridSize + mGap) * row;
            int right = left + mGridSize;
            int bottom = top + mGridSize;
            iv.layout(left, top, right, bottom);

        }
    }

    public void setNeedAdd(int needAdd){
        this.needAdd = needAdd;
    }

    /**
     * 展示图片。
     *
     * @param imgDataList 数据源
     */
    public void setImagesData(List imgDataList) {
        if (null == imgDataList || imgDataList.isEmpty()) {
            if (needAdd == NEED_ADD){
                imgDataList = new ArrayList<T>();
                // NEED_ADD with no data still shows one empty-String placeholder cell.
                imgDataList.add((T)"");
                setVisibility(View.VISIBLE);
            } else {
                // 在没数据的情况下隐藏图片控件
                setVisibility(View.GONE);
                // Any other mode hides the grid and drops every cell.
                removeAllViews();
                mImageViewList.clear();
                // 需要先将imgDataList 赋值
                this.mImgDataList = imgDataList;
                if (needLayout){
                    isLayout = true;
                }
                requestLayout();
                return;
            }
        } else {
            // 有数据的情况下显示图片控件
            if (needAdd != NEEDLESS_ADD && imgDataList.size() < mMaxSize) {
                // The placeholder is appended to the list that was passed in, not to a copy.
                imgDataList.add((T) "");
            }
            setVisibility(View.VISIBLE);
        }
        int newShowCount = getNeedShowCount(imgDataList.size());
        // Rows and columns come from the capped count; for example, 5 cells in grid style give 2
        // rows of 3 columns.
        int[] gridParam = calculateGridParam(newShowCount, mShowStyle);
        mRowCount = gridParam[0];
        mColumnCount = gridParam[1];
        // 如果原来的图片数据集合为null
        if (mImgDataList == null) {
            // 直接添加，不需要移除
            for (int i = 0; i < newShowCount; i++) {
                ProgressImageView childView = getImageView(i);
                if (childView == null) {
                    // Without an adapter no cell can be made, and the method returns before the
                    // new list is stored.
                    return;
                }
                addView(childView, generateDefaultLayoutParams());
            }
        } else {
            // 原来有数据，现在更新数据
            int oldShowCount = getNeedShowCount(mImgDataList.size());
            if (oldShowCount > newShowCount) {
                // Existing cells are kept and only the tail changes, so each kept cell's click
                // listener still holds the right position.
                removeViews(newShowCount, oldShowCount - newShowCount);
                mImageViewList.subList(newShowCount, oldShowCount).clear();
            } else if (oldShowCount < newShowCount) {
                for (int i = oldShowCount; i < newShowCount; i++) {
                    ProgressImageView imageView = getImageView(i);
                    if (imageView == null) {
                        return;
                    }
                    addView(imageView, generateDefaultLayoutParams());
                }
            }
        }
        mImgDataList = imgDataList;
        LogUtils.e("test", "setImagesData》》》》》");
        if (needLayout){
            isLayout = true;
        }
        requestLayout();
    }

    /**
     * 直接添加图片数据
     *
     * @param urlList 图片地址
     */
    public void addImageData(List<T> urlList) {
        // With no current data the given list is passed on as is, so it may receive the
        // placeholder.
        if (SystemUtils.isListEmpty(mImgDataList)) {
            setImagesData(urlList);
        } else {
            // Works on a copy. The trailing add cell, if there is one, is dropped before
            // appending, and setImagesData re-adds it if room remains.
            List<T> imgDataList = new ArrayList<>();
            imgDataList.addAll(mImgDataList);
            if (needAdd != NEEDLESS_ADD && "".equals(imgDataList.get(imgDataList.size() - 1))){
                imgDataList.remove(imgDataList.size() - 1);
            }
            imgDataList.addAll(urlList);
            setImagesData(imgDataList);
        }
    }

    public void addImageData(T urlList) {
        List<T> images = new ArrayList<>();
        images.add(urlList);
        addImageData(images);
    }

    public void deleteImageData(ImageView imageView){
        if (mImageViewList.contains(imageView)) {
            // Finds the index of the given view in the cell list and deletes the data at that
            // index.
            deleteImageData(mImageViewList.indexOf(imageView));
        }
    }

    public void deleteImageData(T imgData) {
        if (mImgDataList.contains(imgData)) {
            deleteImageData(mImgDataList.indexOf(imgData));
        }
    }

    public void deleteImageData(int deletePosition){
        if (mImgDataList != null && mImgDataList.size() > deletePosition) {
            List<T> imgDataList = new ArrayList<T>();
            imgDataList.addAll(mImgDataList);
            // 删除所点击位置的数据
            imgDataList.remove(deletePosition);
            // 需要添加按钮时，删除末尾的添加占位数据；多出的ImageView由setImagesData移除
            if (needAdd != NEEDLESS_ADD && !imgDataList.isEmpty() && imgDataList.contains("")) {
                // setImagesData appends the placeholder at the end, so removing the last item
                // drops it, and setImagesData adds it back when there is room. For example, [a, b,
                // ""] with position 0 becomes [b, ""], then [b], then [b, ""]. Deleting the
                // placeholder itself in [a, ""] leaves [a], which becomes [a, ""] again.
                imgDataList.remove(imgDataList.size() - 1);
            }
            setImagesData(imgDataList);
        }
    }

    public List<T> getImageData(){
        // Returns the live stored list, including any placeholder.
        return mImgDataList;
    }
    public List<ProgressImageView> getImageViewList(){
        return mImageViewList;
    }

    public void setOnClickDeleteListener(GridImageView.OnClickDeleteListener onClickDeleteListener){
        this.onClickDeleteListener = onClickDeleteListener;
    }

    private int getNeedShowCount(int size) {
        // Caps the number of visible cells at mMaxSize: 12 items with a maximum of 9 show 9 cells.
        // A maximum of 0 or less means no cap.
        if (mMaxSize > 0 && size > mMaxSize) {
            return mMaxSize;
        }
        return size;
    }

    private ProgressImageView getImageView(final int position) {
        if(null != mAdapter) {
            ProgressImageView iv = mAdapter.generateImageView(getContext(),needDelete,onClickDeleteListener);
            mImageViewList.add(iv);
            // The position is fixed when the cell is made. Clicks go first to the adapter and then
            // to the external listener, and both receive the list stored at click time.
            iv.getImageView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onItemImageClick(getContext(), (ImageView) v, position, mImgDataList);
                    if (null != mItemImageClickListener) {
                        mItemImageClickListener.onItemImageClick(getContext(), (ImageView) v, position, mImgDataList);
                    }
                }
            });
            return iv;
        }
        Log.e("NineGirdImageView", "Your must set a NineGridImageViewAdapter for NineGirdImageView");
        return null;
    }

    protected static int[] calculateGridParam(int size, int style) {
        int[] gridParam = new int[2];
        switch (style) {
            case STYLE_FILL:
                // Fill style uses 1 row for fewer than 3 cells (2 cells give 1 by 2), a 2 by 2
                // grid for 3 or 4 cells, and 3 columns otherwise.
                if (size < 3) {
                    gridParam[0] = 1;
                    gridParam[1] = size;
                } else if (size <= 4) {
                    gridParam[0] = 2;
                    gridParam[1] = 2;
                } else {
                    gridParam[0] = size / 3 + (size % 3 == 0 ? 0 : 1);
                    gridParam[1] = 3;
                }
                break;
            case STYLE_GRID:
            default:
                // Grid style always has 3 columns, with rows rounded up: 7 cells give 7 / 3 = 2
                // plus 1 for the remainder, so 3 rows.
                gridParam[0] = size / 3 + (size % 3 == 0 ? 0 : 1);
                gridParam[1] = 3;
        }
        return gridParam;
    }

    public void setAdapter(NineImageGridViewAdapter adapter) {
        mAdapter = adapter;
    }

    public void setGap(int gap) {
        mGap = gap;
    }

    public void setShowStyle(int showStyle) {
        mShowStyle = showStyle;
    }

    public void setSingleImgSize(int singleImgSize) {
        mSingleImgSize = singleImgSize;
    }

    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    public void setItemImageClickListener(ItemImageClickListener<T> itemImageClickListener) {
        mItemImageClickListener = itemImageClickListener;
    }

}
