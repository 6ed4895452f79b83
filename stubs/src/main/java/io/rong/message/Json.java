// Stands in for RongCloud IM (message): JSON helpers for the built-in message bodies' wire form.
package io.rong.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

final class Json {

    private Json() {
    }

    static JSONObject parse(byte[] data) {
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    static byte[] bytes(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Puts value (null leaves the key out; a Uri goes as its string). */
    static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value instanceof Uri ? value.toString() : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    static String string(JSONObject json, String key) {
        return json.has(key) ? json.optString(key) : null;
    }

    static Uri uri(JSONObject json, String key) {
        return json.has(key) ? Uri.parse(json.optString(key)) : null;
    }
}
