/*
 * Holds one media file's URIs, paths, type, dimensions and duration, and implements Serializable
 * so it can be passed whole between components. Two items count as equal when their id fields
 * match, whatever their other fields hold.
 */
package com.galvotra.daiwa.videoSelector;

import java.io.Serializable;

public class MediaInfo implements Serializable{

    public int    id;

    public String mimeType;
    public String thumbnailUri;
    public String fileUri;
    public long   addTime;
    public String title;
    public int    type;
    public String thumbnailPath;
    public String filePath;


    public int width;
    public int height;
    public int duration;
    public boolean isSquare;

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof MediaInfo) {
            MediaInfo MediaInfo = (MediaInfo) obj;
            return id == (MediaInfo.id);
        }

        return false;
    }
}
