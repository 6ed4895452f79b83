/*
 * Backs one page of the expression grid by reporting a fixed number of cells and filling only the
 * first mLength of them from mDataList, leaving the rest blank. Each filled cell shows either a
 * plain text emoji or a label with a drawable, depending on the entry's url and default resource.
 */
package com.galvotra.daiwa.lib.widget.view.expressionWidget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.lib.R;

import dk.zenvenix.view.SimpleBaseAdapter;

import java.util.List;

public class ExpressionGridAdapter extends SimpleBaseAdapter {
    private int SIZE = 9;
    private Context mContext;
    private List<ExpressionNetData> mDataList;
    private int mStart;
    private int mLength;
    private boolean isHaveCustom = false;

    public ExpressionGridAdapter(Context context,
                                 int start, int length, List<ExpressionNetData> dataList,boolean isNotShop) {
        if(isNotShop){
            SIZE = 28;
        }else{
            SIZE = 9;
        }
        mContext = context;
        mStart = start;
        mLength = length;
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // The count is fixed instead of following the list size, so a short page still fills the
        // whole grid; for example, 28 cells with 21 entries leaves positions 21 to 27 blank.
        return SIZE;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_expression_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_face);
        TextView textView = (TextView)  convertView.findViewById(R.id.item_text);
        TextView itemEmoji = (TextView)  convertView.findViewById(R.id.item_emoji);
        if (position < mLength) {
            // An entry counts as plain emoji when it has no url and a default resource id of 0,
            // and its text goes in the emoji view; otherwise getDefault() is used as the image
            // resource id.
            if(TextUtils.isEmpty(mDataList.get(position).getUrl()) && mDataList.get(position).getDefault() == 0){
                itemEmoji.setText(mDataList.get(position).getText());
            }else{
                textView.setText(mDataList.get(position).getText());
                imageView.setImageResource(mDataList.get(position).getDefault());
            }
        } else {
            imageView.setImageDrawable(null);
        }
        return convertView;
    }
}
