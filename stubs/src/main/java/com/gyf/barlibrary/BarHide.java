// Stand-in for ImmersionBar's BarHide: which system bars to hide.
package com.gyf.barlibrary;

public enum BarHide {
    /** Hide the status bar and the navigation bar. */
    FLAG_HIDE_BAR
}
