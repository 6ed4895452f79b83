package dk.zenvenix.support.share;

import android.graphics.Bitmap;

import java.io.File;

/**
 * What a share sends: title, summary, link, an image (by address or as a bitmap) and, for some
 * kinds, a file, music or video address.
 */
public class ShareInfo {
    private String title;
    private String sumy;
    private String url;
    private String imgSrc;
    private File file;
    public Bitmap image;
    public String musicUrl;
    public String videoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSumy() {
        return sumy;
    }

    public void setSumy(String sumy) {
        this.sumy = sumy;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
