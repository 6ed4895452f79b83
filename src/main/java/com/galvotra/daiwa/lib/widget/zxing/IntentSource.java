package com.galvotra.daiwa.lib.widget.zxing;

/**
 * Enumerates the possible sources of a barcode scan Intent, each of which varies in significant
 * behavior.
 */
public enum IntentSource {

  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE

}
