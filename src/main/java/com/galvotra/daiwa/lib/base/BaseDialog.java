/*
 * Base dialog that inflates a layout into a themed window. It keeps that window and its layout
 * attributes so callers can resize, position and restyle the dialog through chained setters after
 * construction.
 */
package com.galvotra.daiwa.lib.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.galvotra.daiwa.lib.R;

public class BaseDialog extends Dialog {
    
    /**
     * The theme used whenever a constructor receives a style of 0.
     */
    private final static int DIALOG_STANDARD_STYLE = R.style.DialogTheme;
    
    protected Window mWindow;
    protected WindowManager.LayoutParams mLayoutParams;
    
    public BaseDialog(Context context, int layoutRes) {
        // Passing 0 here makes the three-argument constructor fall back to the standard theme.
        this(context, layoutRes, 0);
    }
    
    public BaseDialog(Context context, int layoutRes, int style) {
        // A style of 0 picks the standard theme; any other value, such as a custom dialog style
        // id, is used as given.
        super(context, style == 0 ? DIALOG_STANDARD_STYLE : style);
        // The content view is set before the window is read, so the window already holds this
        // layout when its attributes are captured.
        setContentView(layoutRes);
        mWindow = this.getWindow();
        mLayoutParams = mWindow.getAttributes();
        setWindowAnimations(R.style.DialogAnim);
        setBackground(R.color.transparent);
        // By default, tapping outside the dialog or pressing back closes it; a subclass can call
        // these setters again to change that.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }
    
    /**
     * Each size and gravity setter writes the stored attributes and pushes them back to the window
     * so the change takes effect. Each returns this, so calls can be chained, for example setWidth
     * then setGravity.
     */
    public BaseDialog setWidth(int width) {
        mLayoutParams.width = width;
        mWindow.setAttributes(mLayoutParams);
        return this;
    }
    
    public BaseDialog setHeight(int height) {
        mLayoutParams.height = height;
        mWindow.setAttributes(mLayoutParams);
        return this;
    }
    
    public BaseDialog setGravity(int gravity) {
        mLayoutParams.gravity = gravity;
        mWindow.setAttributes(mLayoutParams);
        return this;
    }
    
    public BaseDialog setWindowAnimations(int resId) {
        mWindow.setWindowAnimations(resId);
        return this;
    }
    
    public BaseDialog setBackground(int resId) {
        mWindow.setBackgroundDrawableResource(resId);
        return this;
    }
}
