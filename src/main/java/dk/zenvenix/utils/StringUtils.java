/*
 * Checks and converts strings: pattern tests, emoji detection, whitespace removal, pinyin
 * transliteration through ICU, flattening joins, URL encoding, colored spans with an optional
 * leading icon, asset reading, and two serialized forms. JSON goes through Gson, and the older
 * URL-encoded Java-serialized form is read by deSerialization. The only shared state is the lazily
 * built transliterator, guarded by the class lock.
 */
package dk.zenvenix.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.icu.text.Transliterator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * Only http, https or ftp followed by non-space characters matches; callers trim first, so
     * leading and trailing spaces still pass.
     */
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://\\S+$", Pattern.CASE_INSENSITIVE);
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Every run of whitespace, including tabs and line breaks, is removed, so " a b\n" becomes
     * "ab".
     */
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

    /**
     * Built on first use inside the synchronized getPingYin and reused afterwards.
     */
    private static Transliterator sHanLatin;

    public static boolean isUrl(String str) {
        return str != null && URL.matcher(str.trim()).matches();
    }

    /**
     * 11 digits starting with 1
     */
    public static boolean isPhoneFormat(String str) {
        return str != null && PHONE.matcher(str.trim()).matches();
    }

    public static boolean isLetter(String str) {
        // ASCII letters only; an empty string fails because + needs at least one character.
        return str != null && str.matches("[a-zA-Z]+");
    }

    /**
     * True when the text holds an emoji (a surrogate pair or a symbol from the emoji blocks).
     */
    public static boolean isEmoji(String str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Any surrogate half counts, so any character above U+FFFF returns true; the two
            // ranges cover the BMP symbol blocks U+2600–U+27BF and U+2B00–U+2BFF.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF)) {
                return true;
            }
        }
        return false;
    }

    public static String replaceBlank(String str) {
        // null gives an empty string rather than null.
        return str == null ? "" : BLANK.matcher(str).replaceAll("");
    }

    /**
     * Chinese characters as pinyin without tones or spaces, other characters kept; "张三" -> "zhangsan"
     */
    public static synchronized String getPingYin(String str) {
        if (TextUtils.isEmpty(str)) return "";
        if (sHanLatin == null) {
            // Han-Latin gives toned pinyin with spaces, and Latin-ASCII strips the tone marks:
            // "张三" becomes "zhāng sān", then "zhang san", and the replace below makes it
            // "zhangsan".
            sHanLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sHanLatin.transliterate(str).replace(" ", "");
    }

    /**
     * Joins the parts with the delimiter; arrays and collections among them are flattened.
     */
    public static String join(String delimiter, Object... parts) {
        List<String> items = new ArrayList<>();
        for (Object part : parts) {
            flatten(part, items);
        }
        // join(",", "a", new int[]{1, 2}, a list holding "b", null) gives "a,1,2,b".
        return TextUtils.join(delimiter, items);
    }

    private static void flatten(Object part, List<String> items) {
        // A null part or element is skipped and adds neither text nor a delimiter.
        if (part == null) return;
        if (part instanceof Collection<?>) {
            for (Object o : (Collection<?>) part) flatten(o, items);
        } else if (part.getClass().isArray()) {
            // java.lang.reflect.Array also reads primitive arrays, boxing each element before it
            // is flattened.
            for (int i = 0; i < Array.getLength(part); i++) flatten(Array.get(part, i), items);
        } else {
            items.add(part.toString());
        }
    }

    public static String encodeString2UTF8(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On failure the text is returned unencoded.
            return str;
        }
    }

    /**
     * The icon followed by text, in which each of the highlights is drawn in color.
     */
    public static CharSequence changeStrColor(Context context, Drawable icon, String text, String highlight1, String highlight2, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (icon != null) {
            // ImageSpan draws within the drawable's bounds; the intrinsic size draws the icon at
            // its natural size.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            // The icon replaces this placeholder space at index 0, and the second space separates
            // it from the text, so the text starts at offset 2.
            builder.append(" ");
            builder.setSpan(new ImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
        }
        // Highlight positions are searched in text alone, so the prefix length is added back to
        // place the spans.
        int offset = builder.length();
        builder.append(text);
        for (String highlight : new String[]{highlight1, highlight2}) {
            if (TextUtils.isEmpty(highlight)) continue;
            // Only the first occurrence of each highlight is colored; when the two highlights
            // overlap, both spans are applied.
            int index = text.indexOf(highlight);
            if (index >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), offset + index, offset + index + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static String getFromAssets(Context context, String fileName) {
        // try-with-resources closes the asset stream on both paths; any read error yields an empty
        // string.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Current format: the object as JSON.
     */
    public static String serialize2(Object obj) throws IOException {
        return new Gson().toJson(obj);
    }

    /**
     * Gson parse failures are rethrown as IOException, so callers catch one exception type for a
     * bad input; a null input gives null.
     */
    public static <T> T deSerialization2(String str, Class<T> clazz) throws IOException, ClassNotFoundException {
        try {
            return new Gson().fromJson(str, clazz);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }

    /**
     * Old format: a java-serialized object, as ISO-8859-1 text, URL-encoded.
     */
    public static Object deSerialization(String str) throws IOException, ClassNotFoundException {
        // URL decoding undoes the text encoding, and ISO-8859-1 maps each char 0–255 back to one
        // byte, restoring the serialized bytes exactly.
        byte[] data = URLDecoder.decode(str, "UTF-8").getBytes("ISO-8859-1");
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
        try {
            return in.readObject();
        } finally {
            // Closed in finally so the stream is released even when readObject throws.
            in.close();
        }
    }
}
