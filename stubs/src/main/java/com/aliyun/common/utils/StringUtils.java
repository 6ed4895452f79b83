// Stand-in for the Aliyun common utils StringUtils: empty-string check.
package com.aliyun.common.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
