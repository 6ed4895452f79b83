/*
 * Marks a news feed type label inside a TextView as a colored, non-underlined clickable span that
 * reports taps to an optional listener. The static setNewsFeedTypeSpan rebuilds the view's text as
 * two spaces, the type, two spaces and the old text. It then places an icon over the first
 * character and the clickable span over the type. Parcel support stores and restores only the type
 * string.
 */
package com.galvotra.daiwa.newsFeed;

import android.graphics.Color;
import android.os.Parcel;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.widget.CenterImageSpan;
import com.galvotra.daiwa.lib.widget.view.CustomLinkMovementMethod;

/**
 * 给TextView添加 动态类型 span和点击时间
 *
 */

public class NewsFeedTypeSpan extends ClickableSpan {
    private static final String LOG_TAG = "CustomPhoneNumberSpan";

    private String newsFeedType;
    private OnNewsFeedTypeClickListener onNewsFeedTypeClickListener;

    public NewsFeedTypeSpan(String newsFeedType, OnNewsFeedTypeClickListener onNewsFeedTypeClickListener) {
        this.newsFeedType = newsFeedType;
        this.onNewsFeedTypeClickListener = onNewsFeedTypeClickListener;
    }

    /**
     * The listener is not stored in a parcel, so a span built here has no listener and onClick
     * does nothing.
     */
    public NewsFeedTypeSpan(Parcel src) {
        this.newsFeedType = src.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        writeToParcelInternal(dest, flags);
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        dest.writeString(this.newsFeedType);
    }

    public String getNewsFeedType() {
        return newsFeedType;
    }

    @Override
    public void onClick(View widget) {
        if (onNewsFeedTypeClickListener != null) {
            onNewsFeedTypeClickListener.onNewsFeedTypeClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // A fixed color with no underline replaces the default link styling.
        ds.setColor(Color.parseColor("#507daf"));
        ds.setUnderlineText(false);
    }

    public static void setNewsFeedTypeSpan(TextView textView, String newsFeedType, OnNewsFeedTypeClickListener onNewsFeedTypeClickListener) {
        // A movement method must be set for the TextView to hand taps to its clickable spans.
        textView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        // Reads the current text, so calling this twice on the same view prefixes the type twice.
        // For type "Tip" and text "Hi" the result is "  Tip  Hi"; the click span covers indexes 2
        // to 5 and the icon replaces index 0.
        SpannableString spanString = new SpannableString("  " + newsFeedType + "  " + textView.getText().toString());
        NewsFeedTypeSpan phoneNumberSpan = new NewsFeedTypeSpan(newsFeedType, onNewsFeedTypeClickListener);
        spanString.setSpan(phoneNumberSpan, 2, newsFeedType.length() + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new CenterImageSpan(textView.getContext(), R.mipmap.img_news_feed_type), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spanString);
    }

    public int describeContents() {
        return 0;
    }

    public interface OnNewsFeedTypeClickListener {
        void onNewsFeedTypeClick();
    }
}
