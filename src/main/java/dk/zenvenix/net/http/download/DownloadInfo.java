/*
 * Serializable record for one download, holding two values set once in the constructor with no
 * setters (url and saveFile) and four counters that start at zero. The download code fills in the
 * counters through the setters as it runs.
 */
package dk.zenvenix.net.http.download;

import java.io.Serializable;

/**
 * One queued download: its URL, the file it is saved to, lengths, speed and state
 * (DownloadManager.STATE_*).
 */
public class DownloadInfo implements Serializable {

    private String url;
    private String saveFile;
    private long fileLenght;
    private long alreadyLength;
    private int speed;
    /**
     * Starts at 0 until setState is called, so a new instance reports state 0 before any download
     * code touches it.
     */
    private int state;

    public DownloadInfo(String url, String saveFile) {
        this.url = url;
        this.saveFile = saveFile;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveFile() {
        return saveFile;
    }

    public long getFileLenght() {
        return fileLenght;
    }

    public void setFileLenght(long fileLenght) {
        this.fileLenght = fileLenght;
    }

    public long getAlreadyLength() {
        return alreadyLength;
    }

    public void setAlreadyLength(long alreadyLength) {
        this.alreadyLength = alreadyLength;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
