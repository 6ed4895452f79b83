/*
 * Computes the MD5 hash of text encoded as UTF-8 and returns it as hex. Both checked exceptions
 * become IllegalStateException, since the Java platform must support MD5 and UTF-8.
 */
package dk.zenvenix.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class SecurityUtils {

    public static class MD5 {

        /**
         * MD5 of the UTF-8 text as 32 lower-case hex digits
         */
        public static String digest2HEX(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // b & 0xff lifts the signed byte to 0..255 so each byte prints as exactly two
                    // digits; -1 gives "ff", not "ffffffff".
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
