/*
 * Declares one operation that renders contents as text for a given width.
 */
package com.galvotra.daiwa.lib.widget.zxing.encode;

interface Formatter {
  CharSequence format(CharSequence contents, int width);
}
