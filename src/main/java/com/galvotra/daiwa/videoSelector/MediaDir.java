/*
 * Describes one media folder with its thumbnail, file count and path, and treats two folders as
 * equal when their names match.
 */
package com.galvotra.daiwa.videoSelector;

public class MediaDir {

    public int id;
    public int type;
    public int resId;
    public String dirName;
    public String thumbnailUrl;
    public String thumbnailUri;
    public int fileCount;
    public String VideoDirPath;

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof MediaDir) {
            MediaDir MediaDir = (MediaDir) obj;
            // dirName must be non-null on this object, or equals throws NullPointerException; id,
            // type and path play no part in equality.
            return dirName.equals(MediaDir.dirName);
        }

        return false;
    }
}
