/*
 * Defines a RecyclerView holder for footer rows that only wraps the given item view.
 */
package dk.zenvenix.ExpandViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 底部列表视图保持器
 */
public class FootViewHolder extends RecyclerView.ViewHolder {

  public FootViewHolder(View itemView) {
    super(itemView);
  }
}
