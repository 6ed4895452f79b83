package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager that measures to the height of all its rows, for lists placed
 * inside a scrolling page.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
