/*
 * Callback that OnFloatingListener invokes for an unmoved single tap.
 */
package com.galvotra.daiwa.lib;

public interface OnStatusBarClickListener{
   void onStatusBarClick();
}
