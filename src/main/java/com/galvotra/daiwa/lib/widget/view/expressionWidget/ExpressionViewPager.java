/*
 * Splits a list of expression entries into pages of fixed size, one ExpressionGridView per page,
 * and shows them through a pager adapter. The setters pass a setting to every page built so far,
 * so they must follow setExpressionData and be repeated after each call to it, because each call
 * replaces all pages.
 */
package com.galvotra.daiwa.lib.widget.view.expressionWidget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galvotra.daiwa.lib.base.BaseViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：emoji表情控件
 */
public class ExpressionViewPager extends NestedViewPager {

    private int NUM_PER_PAGER = 9;
    private List mDataList;
    private List<ExpressionGridView> mGridViewList;
    private boolean isEmoji;

    public ExpressionViewPager(Context context) {
        super(context);
    }

    public ExpressionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpressionData(List data, boolean isNotShop) {
        if(isNotShop){
            NUM_PER_PAGER = 21;
        }else{
            NUM_PER_PAGER = 9;
        }
        mDataList = data;
        // Rounds up so a partial last page is kept: 50 entries at 21 per page gives ceil(2.38) = 3
        // pages, with slices 0-21, 21-42 and 42-50, while an empty list gives no pages.
        int pageCount = (int) Math.ceil((double) mDataList.size() / NUM_PER_PAGER);

        mGridViewList = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            ExpressionGridView view = new ExpressionGridView(getContext());
            int start = NUM_PER_PAGER * i;
            int end = Math.min(start + NUM_PER_PAGER, mDataList.size());
            // subList returns a view backed by mDataList, so the list must not be structurally
            // changed while these pages exist; its elements must be ExpressionNetData, since the
            // raw list is handed on unchecked.
            view.setExpression(mDataList, mDataList.subList(start, end), start,isNotShop);
            mGridViewList.add(view);
        }

        setAdapter(new BaseViewPagerAdapter<>(mGridViewList));
    }

    public void setCustomClass(Activity activity, int requestCode) {
        for (ExpressionGridView view : mGridViewList) {
            view.setCustomClass(activity, requestCode);
        }
    }

    public void setShowView(EditText editText) {
        for (ExpressionGridView view : mGridViewList) {
            view.setShowView(editText);
        }
    }

    public void setMaxLength(int maxLength) {
        for (ExpressionGridView view : mGridViewList) {
            view.setMaxLength(maxLength);
        }
    }

}
