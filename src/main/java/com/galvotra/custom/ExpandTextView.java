package com.galvotra.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A notice shown in a few lines (ellipsized at the end); tapping it calls the listener, which
 * opens the full text.
 */
public class ExpandTextView extends AppCompatTextView {
    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The width the text is laid out in. */
    public void initWidth(int width) {
        setMaxWidth(width);
    }

    /** The collapsed text. */
    public void setCloseText(CharSequence text) {
        setEllipsize(TextUtils.TruncateAt.END);
        setText(text);
    }

    public void setOnClickListener(final OnClickListener listener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });
    }

    public interface OnClickListener {
        void onClick();
    }
}
