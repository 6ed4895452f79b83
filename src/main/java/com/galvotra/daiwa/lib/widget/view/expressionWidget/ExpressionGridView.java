/*
 * Shows one page of expression entries as a grid and appends a tapped plain emoji to a linked
 * EditText. setExpression builds the adapter for the page slice and installs the click listener,
 * and setShowView supplies the EditText. Both must be called before a tap, since onItemClick
 * dereferences the list and the text field.
 */
package com.galvotra.daiwa.lib.widget.view.expressionWidget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.galvotra.daiwa.lib.R;

import java.util.List;

public class ExpressionGridView extends GridView implements AdapterView.OnItemClickListener {


    private int SIZE = 28;
    private int COLUMN = 3;
    private List<ExpressionNetData> mAllExpression;
    private List<ExpressionNetData> mUsedExpression;
    private int start;
    private EditText mShowEditText;
    private Activity mActivity;
    private int requestCode;
    private boolean mIsEmoticonChanged;
    private boolean mShowFirstFrameOnly;
    private int mMaxLength = Integer.MAX_VALUE;

    public ExpressionGridView(Context context) {
        super(context);
        init(context);
    }

    public ExpressionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setNumColumns(COLUMN);
        setHorizontalSpacing(1);
        setVerticalSpacing(1);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        setBackgroundColor(0);
        setCacheColorHint(0);
        // The transparent selector hides the pressed highlight on cells.
        setSelector(R.color.transparent);
        setGravity(Gravity.CENTER);
        // ViewPager layout params are used because the grid is placed as a page: full width, with
        // height fitting its rows.
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(params);
        setVerticalScrollBarEnabled(false);
    }

    public void setExpression(List<ExpressionNetData> allExpression, List<ExpressionNetData> dataList, int start,boolean isNotShop) {
        // The column count pairs with the adapter's cell count: 7 columns by 28 cells gives 4
        // rows, and 3 columns by 9 cells gives 3 rows.
        if(isNotShop){
            COLUMN = 7;
        }else{
            COLUMN = 3;
        }
        // setNumColumns is called again because init ran with the field's earlier value.
        setNumColumns(COLUMN);
        mAllExpression = allExpression;
        mUsedExpression = dataList;
        this.start = start;
        ExpressionGridAdapter adapter = new ExpressionGridAdapter(getContext(),
                start, dataList.size(), dataList,isNotShop);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    public void setShowView(EditText editText) {
        mShowEditText = editText;
    }

    public void setCustomClass(Activity activity, int requestCode) {
        mActivity = activity;
        this.requestCode = requestCode;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only plain emoji (no url, no drawable) are appended to the input text
        if (position < mUsedExpression.size() && TextUtils.isEmpty(mUsedExpression.get(position).getUrl())
                && mUsedExpression.get(position).getDefault() == 0) {
            // Appends to the end of the current text whatever the cursor position; the next line
            // then moves the cursor to the new end.
            mShowEditText.setText(mShowEditText.getText().toString() + mUsedExpression.get(position).getText());
            mShowEditText.setSelection(mShowEditText.length());
        }
    }
}
