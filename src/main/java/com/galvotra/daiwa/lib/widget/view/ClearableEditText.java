/*
 * Shows a clear icon as the right compound drawable and treats an ACTION_UP inside its width from
 * the right edge as a tap on it. The view is its own TextWatcher, so each text change recomputes
 * whether the icon shows and, when the text becomes empty, notifies the listener. Whether the icon
 * depends on text is set by autoControl, which defaults to false (icon always shown).
 */
package com.galvotra.daiwa.lib.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galvotra.daiwa.R;

/**
 * EditText with a clear button at its right end. A tap on the button is handed to the listener's
 * onClearable, or clears the text itself when no listener is set; onClearableEditTextGONE is called
 * when the text becomes empty and the button goes away.
 */
public class ClearableEditText extends AppCompatEditText implements TextWatcher {

    private Drawable clearDrawable;
    private boolean autoControl;
    private OnClearableEditTextGONEListener onClearableEditTextGONEListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = getResources().getDrawable(R.mipmap.img_clearable_edit);
        // setCompoundDrawables uses the drawable's bounds as given, so they must be set to its
        // intrinsic size before it can show.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(this);
        // autoControl is still false here, so the icon shows from the start.
        refreshClearButton();
    }

    /**
     * With auto control the button shows only while there is text; otherwise it always shows.
     */
    public void setAutoControl(boolean autoControl) {
        this.autoControl = autoControl;
        refreshClearButton();
    }

    public void setOnClearableEditTextGONEListener(OnClearableEditTextGONEListener listener) {
        this.onClearableEditTextGONEListener = listener;
    }

    private boolean isClearButtonShown() {
        return !autoControl || !TextUtils.isEmpty(getText());
    }

    private void refreshClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; the left, top and bottom drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], isClearButtonShown() ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit test on the right strip: width 600, right padding 20 and a 48 px icon accept x of
        // 532 or more. Only ACTION_UP is checked; ACTION_DOWN still goes to the EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && isClearButtonShown()
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // A listener takes over the clear entirely: the view then does not empty the text
            // itself.
            if (onClearableEditTextGONEListener != null) {
                onClearableEditTextGONEListener.onClearable();
            } else {
                // Emptying the text runs afterTextChanged, which hides the icon under auto control
                // and fires onClearableEditTextGONE.
                setText("");
            }
            // Consuming the touch keeps the EditText from also moving the cursor for this tap.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        refreshClearButton();
        // Fires on every change that leaves the text empty, whether by the clear button, the
        // keyboard or setText.
        if (TextUtils.isEmpty(s) && onClearableEditTextGONEListener != null) {
            onClearableEditTextGONEListener.onClearableEditTextGONE();
        }
    }

    public interface OnClearableEditTextGONEListener {

        void onClearable();

        void onClearableEditTextGONE();
    }
}
