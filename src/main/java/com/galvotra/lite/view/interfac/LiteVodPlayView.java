/*
 * Declares a marker interface with no members for a video playback view.
 */
package com.galvotra.lite.view.interfac;

public interface LiteVodPlayView {

}
