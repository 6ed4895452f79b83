/*
 * Defines a RecyclerView holder for child rows that only wraps the given item view.
 */
package dk.zenvenix.ExpandViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 子列表视图保持器
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {

  public ChildViewHolder(View itemView) {
    super(itemView);
  }
}
