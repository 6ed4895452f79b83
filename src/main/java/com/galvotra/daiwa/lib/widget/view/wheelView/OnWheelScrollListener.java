package com.galvotra.daiwa.lib.widget.view.wheelView;

/**
 * Wheel scrolled listener interface.
 * <li> Wheel view has just started scrolling
 * <li> Wheel scrolling is finished
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
