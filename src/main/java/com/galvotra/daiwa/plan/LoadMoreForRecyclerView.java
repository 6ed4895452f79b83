/*
 * Attaches a scroll listener to the given list when constructed; the object itself need not be
 * kept afterwards.
 */
package com.galvotra.daiwa.plan;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls the listener when a list scrolled downwards shows its last item.
 */
public class LoadMoreForRecyclerView {

    public LoadMoreForRecyclerView(RecyclerView recyclerView, final LoadMoreListener loadMoreListener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Upward or zero scrolls are ignored, and so are layout managers other than
                // LinearLayoutManager and its subclasses such as GridLayoutManager.
                if (dy <= 0 || !(view.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // This fires on every downward scroll event while the last item is visible, so one
                // fling can call the listener several times.
                if (manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
                    loadMoreListener.loadListener();
                }
            }
        });
    }

    public interface LoadMoreListener {
        void loadListener();
    }
}
