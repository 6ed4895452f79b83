/*
 * ViewHolder subclass that only passes the item view to RecyclerView's holder, giving adapters one
 * shared holder type.
 */
package com.galvotra.daiwa.lib.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
