package com.galvotra.daiwa.lib.widget.view;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Makes the phone numbers in a text dial when tapped.
 */
public class CustomPhoneNumberSpan {

    /**
     * Adds a tel: link over each phone number in the view's text, keeping the spans already there.
     */
    public static void setPhoneNumberSpan(int highlightColor, TextView textView) {
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.PHONE.matcher(spannable);
        while (matcher.find()) {
            // Only digit runs long enough for a phone number; dates and counts stay plain
            String number = matcher.group().replaceAll("[^0-9+]", "");
            if (number.length() >= 7 && spannable.getSpans(matcher.start(), matcher.end(), URLSpan.class).length == 0) {
                spannable.setSpan(new URLSpan("tel:" + number), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(highlightColor);
    }
}
