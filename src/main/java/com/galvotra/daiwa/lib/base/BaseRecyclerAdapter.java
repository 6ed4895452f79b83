/*
 * RecyclerView adapter base that keeps the creating Context for subclasses and leaves item count,
 * holder creation and binding to them.
 */
package com.galvotra.daiwa.lib.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context mContext;

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Redeclared abstract, so every subclass must implement all three adapter methods.
     */
    @Override
    public abstract int getItemCount();

    @Override
    public abstract void onBindViewHolder(VH holder, int position);

    @Override
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
}
