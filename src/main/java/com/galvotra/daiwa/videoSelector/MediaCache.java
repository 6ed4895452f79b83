/*
 * Pairs one media directory with the list of media items loaded for it.
 */
package com.galvotra.daiwa.videoSelector;

import java.util.List;

public class MediaCache {
    public MediaDir dir;
    public List<MediaInfo> list;
}
