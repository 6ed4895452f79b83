/*
 * Movement method that maps a touch to a text offset and gives the event to LinkMovementMethod
 * only when a ClickableSpan lies there. One shared instance is created lazily and returned by
 * getInstance.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that passes a tap outside any clickable span on to the TextView itself, so the
 * rest of the text still reacts to clicks.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {
    private static CustomLinkMovementMethod instance;

    public static CustomLinkMovementMethod getInstance() {
        // Lazily created on first use and then shared by every TextView that uses it.
        if (instance == null) {
            instance = new CustomLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts the touch to layout coordinates by removing padding and adding the current
            // scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            if (widget.getLayout() == null) {
                // Before the first layout there is no text position to hit, so the touch is left
                // to the TextView.
                return false;
            }
            int line = widget.getLayout().getLineForVertical(y);
            int off = widget.getLayout().getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            // With no link under the finger any leftover link selection is cleared and false lets
            // the TextView run its own touch handling.
            if (links.length == 0) {
                Selection.removeSelection(buffer);
                return false;
            }
        }
        // Touches on a link, and all other actions such as move or cancel, get the normal link
        // behaviour.
        return super.onTouchEvent(widget, buffer, event);
    }
}
