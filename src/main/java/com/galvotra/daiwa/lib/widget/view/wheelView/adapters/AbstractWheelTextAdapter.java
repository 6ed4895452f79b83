/*
 * Implements the wheel adapter with single-line, centred TextViews in dark grey text. getItem
 * reuses the cached view when it is a TextView and otherwise builds one at the configured sp size.
 * It then fills the view from the subclass's getItemText, while subclasses supply the count and
 * the texts. Observers are kept in a DataSetObservable, and no code in this class notifies them.
 */
package com.galvotra.daiwa.lib.widget.view.wheelView.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are centred text views; subclasses give the texts.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    private static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    /**
     * Only views created after setTextSize use the new size; reused cached views keep the size
     * they were built with.
     */
    private int textSize = DEFAULT_TEXT_SIZE;
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * @param textSize item text size in sp
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Returns null for an out-of-range index; WheelView skips null items when drawing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A cached view of another type is discarded and replaced with a new TextView.
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : createTextView();
        CharSequence text = getItemText(index);
        // A null text shows as an empty line.
        view.setText(text == null ? "" : text);
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : createTextView();
        view.setText("");
        return view;
    }

    private TextView createTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        // Sp units, so the size also follows the user's font-scale setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setLines(1);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
