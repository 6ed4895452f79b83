/*
 * Shows a phone number that, when tapped, opens the dialer with the trimmed text already filled in
 * and then tells an optional listener about the tap.
 */
package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a phone number; a tap opens the dialer with it and tells the listener.
 */
public class TelTextView extends AppCompatTextView implements View.OnClickListener {
    private OnTelTextClickListener onTelTextClickListener;

    public TelTextView(Context context) {
        this(context, null);
    }

    public TelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors pass through here, so the view is always its own click listener.
        // Calling setOnClickListener on it later would replace this and stop the dialing.
        setOnClickListener(this);
    }

    public void setOnTelTextClickListener(OnTelTextClickListener onTelTextClickListener) {
        this.onTelTextClickListener = onTelTextClickListener;
    }

    @Override
    public void onClick(View view) {
        // With empty text nothing happens at all, and the listener is not told either.
        if (TextUtils.isEmpty(getText())) {
            return;
        }
        // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
        // Surrounding spaces are trimmed first.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getText().toString().trim()));
        // The new-task flag lets the activity start even when the view's context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        if (onTelTextClickListener != null) {
            onTelTextClickListener.onTelTextClick(view);
        }
    }

    public interface OnTelTextClickListener {
        void onTelTextClick(View view);
    }
}
