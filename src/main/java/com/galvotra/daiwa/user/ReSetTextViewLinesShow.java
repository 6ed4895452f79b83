/*
 * Truncates a TextView's text to a given number of lines once layout is known. A one-shot global
 * layout listener sets the full text, measures the line count and, when it is over the limit,
 * replaces the text with a cut version ending in "...".
 */
package com.galvotra.daiwa.user;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class ReSetTextViewLinesShow {
    /**
     * Cuts the text to maxLines and ends it with "...". The listener removes itself on the first
     * layout, whether or not the text overflows. maxLines must be at least 1.
     */
    public static void setMaxEcplise(final TextView mTextView, final int maxLines, final String cotent) {
        mTextView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        mTextView.setText(cotent);
                        if (mTextView.getLineCount() > maxLines) {
                            // getLineEnd gives the index just past the last character of line
                            // maxLines. One more character is dropped to make room for the dots:
                            // if the second line ends at index 10 and maxLines is 2, chars 0 to 8
                            // are kept and "..." is added.
                            int lineEndIndex = mTextView.getLayout().getLineEnd(maxLines - 1);
                            String text = cotent.subSequence(0, lineEndIndex - 1) + "...";
                            removeGlobalOnLayoutListener(mTextView.getViewTreeObserver(), this);
                            mTextView.setText(text);
                        } else {
                            removeGlobalOnLayoutListener(mTextView.getViewTreeObserver(), this);
                        }
                    }
                });
    }

    @SuppressLint("NewApi")
    private static void removeGlobalOnLayoutListener(ViewTreeObserver observer,
                                                     ViewTreeObserver.OnGlobalLayoutListener victim) {
        // A null observer leaves the listener registered and returns without error.
        if (observer == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            observer.removeGlobalOnLayoutListener(victim);
        } else {
            observer.removeGlobalOnLayoutListener(victim);
        }

    }
}
