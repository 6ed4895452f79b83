/*
 * Vertical LinearLayout that initView fills with clickable TextViews: an up-arrow item first, then
 * one item per string in the given array, in array order. A tap on the arrow calls clickArrow, and
 * a tap on a letter calls clickCharacter with that string, on whichever listener is set at the
 * moment of the tap.
 */
package com.galvotra.daiwa.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Index strip beside a grouped list: an arrow on top, then one letter per group; a tap reports
 * the letter (or the arrow) to the listener.
 */
public class LetterView extends LinearLayout {

    public interface CharacterClickListener {
        void clickCharacter(String character);

        void clickArrow();
    }

    private CharacterClickListener characterListener;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setCharacterListener(CharacterClickListener characterListener) {
        this.characterListener = characterListener;
    }

    public void initView(String[] characters) {
        // Clears earlier items, so a second initView replaces the strip rather than appending to
        // it.
        removeAllViews();
        addView(buildItem("↑", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setCharacterListener can come before or
                // after initView. With no listener set, taps do nothing.
                if (characterListener != null) {
                    characterListener.clickArrow();
                }
            }
        }));
        // A null array throws NullPointerException here, after the arrow has been added. An empty
        // array leaves only the arrow.
        for (final String character : characters) {
            addView(buildItem(character, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (characterListener != null) {
                        characterListener.clickCharacter(character);
                    }
                }
            }));
        }
    }

    private TextView buildItem(String text, OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(12);
        item.setTextColor(Color.parseColor("#00BEBE"));
        item.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, while setTextSize(12) above is in sp.
        item.setPadding(0, 2, 0, 2);
        item.setOnClickListener(listener);
        return item;
    }
}
