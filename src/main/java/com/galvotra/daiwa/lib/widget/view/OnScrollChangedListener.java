/*
 * Callback for a scrolled view's new and previous scroll offsets.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.view.View;

/**
 * ScrollView及其派生类监听滚动变化接口
 */
public interface OnScrollChangedListener {
    void onScrollChange(View scrollView, int x, int y, int oldx, int oldy);
}
