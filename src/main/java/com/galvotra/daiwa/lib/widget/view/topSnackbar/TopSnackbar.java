/*
 * Builds a one-line hint as a TextView, white text on a nearly opaque dark background, and on
 * show() adds it full-width at the top of the window's content frame. If that frame is not found,
 * it adds the hint to the root view instead. It then schedules the hint's removal after a delay
 * taken from Snackbar's duration constants. The parent is chosen once, at construction, from the
 * anchor's root view, so it reflects where the anchor sits when make is called.
 */
package com.galvotra.daiwa.lib.widget.view.topSnackbar;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A hint bar shown at the top of the window, taking Snackbar's duration constants.
 */
public class TopSnackbar {

    private final ViewGroup parent;
    private final TextView view;
    private final int duration;

    private TopSnackbar(View anchor, CharSequence text, int duration) {
        this.parent = findParent(anchor);
        this.duration = duration;
        view = new TextView(anchor.getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xE6333333);
        view.setGravity(Gravity.CENTER);
        // 12dp of padding converted to pixels and truncated; for example, density 2.0 gives 24 px
        // on every side.
        int padding = (int) (12 * anchor.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
    }

    public static TopSnackbar make(View view, CharSequence text, int duration) {
        return new TopSnackbar(view, text, duration);
    }

    public static TopSnackbar make(View view, int resId, int duration) {
        return new TopSnackbar(view, view.getResources().getText(resId), duration);
    }

    /**
     * The window's content frame, else the view's root.
     */
    private static ViewGroup findParent(View view) {
        View content = view.getRootView().findViewById(android.R.id.content);
        if (content instanceof FrameLayout) {
            return (ViewGroup) content;
        }
        // Fallback when no FrameLayout content frame is found: the root view if it is a ViewGroup,
        // otherwise the anchor view itself.
        return view.getRootView() instanceof ViewGroup ? (ViewGroup) view.getRootView() : (ViewGroup) view;
    }

    public void show() {
        // Full width, height wrapped to the text, gravity TOP so a FrameLayout parent pins the
        // hint to its top edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // addView throws IllegalStateException for a view that already has a parent, so show()
        // must not be called again while this hint is still attached.
        parent.addView(view, params);
        // For LENGTH_INDEFINITE no removal is scheduled and the hint stays until its parent drops
        // it.
        if (duration != Snackbar.LENGTH_INDEFINITE) {
            // Delay mapping: LENGTH_LONG becomes 2750 ms and LENGTH_SHORT becomes 1500 ms. Any
            // other value is used as milliseconds, so 4000 keeps the hint for 4 s.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(view);
                }
            }, duration == Snackbar.LENGTH_LONG ? 2750 : duration == Snackbar.LENGTH_SHORT ? 1500 : duration);
        }
    }
}
