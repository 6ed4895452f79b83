package com.galvotra.custom;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical layout that tells its listeners when the soft keyboard opens (with its height) and
 * closes, measured from how much of the window stays visible.
 */
public class SoftKeyboardSizeWatchLayout extends LinearLayout {
    private final List<OnResizeListener> listeners = new ArrayList<>();
    private int keyboardHeight;

    public SoftKeyboardSizeWatchLayout(Context context) {
        this(context, null);
    }

    public SoftKeyboardSizeWatchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                getWindowVisibleDisplayFrame(visible);
                int screen = getRootView().getHeight();
                // A keyboard covers more than a quarter of the screen; smaller gaps are bars.
                int height = screen - visible.bottom;
                int now = height > screen / 4 ? height : 0;
                if (now == keyboardHeight) {
                    return;
                }
                keyboardHeight = now;
                for (OnResizeListener listener : listeners) {
                    if (now > 0) {
                        listener.OnSoftPop(now);
                    } else {
                        listener.OnSoftClose();
                    }
                }
            }
        });
    }

    public void addResizeListener(OnResizeListener listener) {
        listeners.add(listener);
    }

    public interface OnResizeListener {
        void OnSoftPop(int keyboardHeight);

        void OnSoftClose();
    }
}
