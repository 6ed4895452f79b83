/*
 * Holds a group row. The whole item view is clickable, and a click passes the holder's current
 * adapter position to the listener the adapter sets. expand and collapse do nothing here, so a
 * subclass can override them to show the state.
 */
package dk.zenvenix.ExpandViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dk.zenvenix.Expandlisteners.OnGroupClickListener;

/**
 * 分组视图保持器：点击分组行时通知监听器展开或折叠
 */
public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Before the adapter sets a listener, clicks are ignored.
        if (listener != null) {
            listener.onGroupClick(getAdapterPosition());
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public void expand() {
    }

    public void collapse() {
    }
}
