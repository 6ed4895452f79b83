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
 * Makes the web addresses in a text open as links.
 */
public class CustomURLSpan {

    /**
     * Adds a link span over each web address in the view's text, keeping the spans already there.
     */
    public static void setURLSpan(int highlightColor, TextView textView) {
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(spannable);
        while (matcher.find()) {
            spannable.setSpan(new URLSpan(withScheme(matcher.group())), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(highlightColor);
    }

    /**
     * Puts "http://" before each address that has no scheme, so it is sent as a full link.
     */
    public static void setURLContent(StringBuilder content) {
        Matcher matcher = Patterns.WEB_URL.matcher(content.toString());
        int shift = 0;
        while (matcher.find()) {
            if (!matcher.group().contains("://")) {
                content.insert(matcher.start() + shift, "http://");
                shift += "http://".length();
            }
        }
    }

    private static String withScheme(String url) {
        return url.contains("://") ? url : "http://" + url;
    }
}
