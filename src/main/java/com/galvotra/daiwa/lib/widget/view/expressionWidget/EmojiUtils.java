/*
 * Holds a fixed table of emoji strings for the expression widget; the class has no behaviour of
 * its own and only exposes the array as a static constant.
 */
package com.galvotra.daiwa.lib.widget.view.expressionWidget;

public class EmojiUtils {

    /**
     * Each entry is a UTF-16 surrogate pair, meaning one code point above U+FFFF written as two
     * chars, so length() on an entry returns 2 and inserting one adds two chars to the text.
     */
    public static final String EMOJIS[] = new String[] {
            "\ud83d\ude03", "\ud83d\ude0d" , "\ud83d\ude12" , "\ud83d\ude33" , "\ud83d\ude01" , "\ud83d\ude18" ,
            "\ud83d\ude09", "\ud83d\ude20" , "\ud83d\ude1e" , "\ud83d\ude25" , "\ud83d\ude2d" , "\ud83d\ude1d" ,
            "\ud83d\ude21", "\ud83d\ude23" , "\ud83d\ude14" , "\ud83d\ude04" , "\ud83d\ude37" , "\ud83d\ude1a" ,
            "\ud83d\ude13", "\ud83d\ude02" , "\ud83d\ude0a" , "\ud83d\ude22" , "\ud83d\ude1c" , "\ud83d\ude28" ,
            "\ud83d\ude30", "\ud83d\ude32" , "\ud83d\ude0f" , "\ud83d\ude31" , "\ud83d\ude2a" , "\ud83d\ude16" ,
            "\ud83d\ude0c", "\ud83d\udc7f" , "\ud83d\udc7b" , "\ud83c\udf85" , "\ud83d\udc67" , "\ud83d\udc66" ,
            "\ud83d\udc69", "\ud83d\udc68" , "\ud83d\udc36" , "\ud83d\udc31" , "\ud83d\udc4d" , "\ud83d\udc4e" ,
            "\ud83d\udc4a", "\ud83d\udcaa" , "\ud83d\udc4f" , "\ud83d\udc48" , "\ud83d\udc46" , "\ud83d\udc49" ,
            "\ud83d\udc47", "\ud83d\udc4c" , "\ud83d\udc94" , "\ud83d\ude4f" , "\ud83c\udf19" , "\ud83c\udf1f" ,
            "\ud83c\udf41", "\ud83c\udf3b" , "\ud83c\udf43" , "\ud83d\udc57" , "\ud83c\udf80" , "\ud83d\udc44" ,
            "\ud83c\udf39", "\ud83c\udf82" , "\ud83d\udd59" , "\ud83c\udf7a" , "\ud83d\udd0d" , "\ud83d\udcf1" ,
            "\ud83c\udfe0", "\ud83d\ude97" , "\ud83c\udf81" , "\ud83d\udca3" , "\ud83d\udc8e"  };
}
