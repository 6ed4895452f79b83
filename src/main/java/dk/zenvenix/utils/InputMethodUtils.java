/*
 * Static helpers for the soft keyboard. They hide it for an activity, toggle it through
 * InputMethodManager, and watch the decor view's layout passes to report the keyboard opening and
 * closing to a listener. Each registration keeps its own opened flag, so its listener hears only
 * changes.
 */
package dk.zenvenix.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class InputMethodUtils {

    /**
     * Receives the changes found by detectInputMethodEvent; two calls in a row never report the
     * same state.
     */
    public interface OnSoftInputEventListener {
        void onSoftInputOpened();

        void onSoftInputClosed();
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Without a focused view, the decor view's window token is used, so the keyboard can
            // still be hidden from the activity's window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED with no hide flags opens the keyboard when it is closed and closes it
            // when it is open; the view only supplies the context.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Reports the keyboard opening and closing, seen as the visible window height shrinking by
     * more than a quarter of the screen.
     */
    public static void detectInputMethodEvent(Activity activity, final OnSoftInputEventListener listener) {
        final View root = activity.getWindow().getDecorView();
        // The listener is never removed, so it lives as long as the decor view's tree observer,
        // and calling this twice registers two listeners.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts false, so a first layout with the keyboard already open reports
            // onSoftInputOpened, while a first layout with it closed reports nothing.
            private boolean opened;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int height = root.getRootView().getHeight();
                // height - r.bottom is the part of the root view below the visible frame; on a
                // 2000 px root, the keyboard counts as open once more than 500 px are covered.
                boolean nowOpened = height - r.bottom > height / 4;
                if (nowOpened != opened) {
                    opened = nowOpened;
                    if (opened) {
                        listener.onSoftInputOpened();
                    } else {
                        listener.onSoftInputClosed();
                    }
                }
            }
        });
    }
}
