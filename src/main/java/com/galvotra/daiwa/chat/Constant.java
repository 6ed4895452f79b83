/*
 * Holds two static height values, the bottom one fixed and the middle one reassignable.
 */
package com.galvotra.daiwa.chat;

public class Constant {
    public static int POI_DEFAULT_SHOW_HEIGHT_MID = 600;
    public static final int POI_DEFAULT_SHOW_HEIGHT_BOTTOM = 60;//底部显示的高度
}
