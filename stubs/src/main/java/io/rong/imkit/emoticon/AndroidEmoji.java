// Stands in for RongCloud IM (imkit): emoji in message text. The system font draws emoji, so text stays as it is.
package io.rong.imkit.emoticon;

import android.text.Spannable;

public class AndroidEmoji {

    public static Spannable ensure(Spannable text) {
        return text;
    }
}
