/*
 * Downloads one file in the background into the DownloadInfo's save file, resuming from the bytes
 * already on disk with an HTTP Range request. While copying, it records the total length, bytes
 * written and speed on the DownloadInfo. It stops when the info's state turns CANCEL or PAUSE,
 * which DownloadManager sets. Failing to create the file or to get a response sets the state to
 * ERROR.
 */
package dk.zenvenix.net.http.download;

import android.os.AsyncTask;

import dk.zenvenix.net.http.HttpConfig;
import dk.zenvenix.net.http.HttpRequest;
import dk.zenvenix.utils.FileUtils;
import dk.zenvenix.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;

import okhttp3.Response;

public class DownloadTask extends AsyncTask implements Serializable {

    /**
     * Reused for every read; 1024 also bounds each read below.
     */
    private byte[] mCacheBuffer = new byte[1024];
    private InputStream mContentInputStream;
    private FileOutputStream mFileOutputStream;
    public DownloadInfo getDownlaodInfo() {
        return mDownloadInfo;
    }

    private DownloadInfo mDownloadInfo;


    public DownloadTask(DownloadInfo downlaodInfo) {

        this.mDownloadInfo = downlaodInfo;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        File file = FileUtils.createFile(mDownloadInfo.getSaveFile());
        if (file == null) {
            mDownloadInfo.setState(DownloadManager.STATE_ERROR);
            return null;
        }
        // The existing file length is the resume offset; for example, 4000 bytes on disk gives the
        // header bytes=4000-.
        mDownloadInfo.setAlreadyLength(file.length());
        HashMap<String, String> heads=new HashMap<>();
        //判断是否已经下载完成
        if(mDownloadInfo.getAlreadyLength()==mDownloadInfo.getFileLenght()&&mDownloadInfo.getFileLenght()!=0){
            mDownloadInfo.setState(DownloadManager.STATE_COMPIETE);
            return null;
        }
        heads.put("RANGE", "bytes=" + mDownloadInfo.getAlreadyLength() + "-");

        Response response = HttpRequest.doGetRequest(mDownloadInfo.getUrl(), heads, null);
        if (response == null) {
            mDownloadInfo.setState(DownloadManager.STATE_ERROR);
        } else {

            // OkHttp reports -1 for an unknown length. The fileLength is then -1, or alreadyLength
            // - 1 for a 206, so the end-of-stream length check cannot match and only the read
            // counter ends the loop. For example, 4000 bytes on disk plus a 6000-byte 206 body
            // give 10000.
            long responseLength=response.body().contentLength();
            // For a 206 reply the body is only the remaining range, so add the bytes already on disk.
            if (response.code() == HttpConfig.SC_PARTIAL_CONTENT) {
                responseLength += mDownloadInfo.getAlreadyLength();
            }
            // Stored before the status check, so other status codes still overwrite fileLength
            // before returning.
            mDownloadInfo.setFileLenght(responseLength);
            int responsecCode = response.code();
            if (responsecCode == HttpConfig.SC_OK || responsecCode == HttpConfig.SC_PARTIAL_CONTENT) {

                synchronized (this) {
                    mContentInputStream = response.body().byteStream();
                }
                try {
                    // Append mode keeps the bytes already on disk, matching the Range offset. A 200
                    // reply ignored the Range and carries the whole file, so it is written from the start.
                    if (responsecCode == HttpConfig.SC_OK) {
                        mDownloadInfo.setAlreadyLength(0);
                    }
                    mFileOutputStream = new FileOutputStream(file, responsecCode == HttpConfig.SC_PARTIAL_CONTENT);
                    int lenght;
                    long time = System.currentTimeMillis();
                    // len counts bytes since the last speed update; cd counts reads that hit end
                    // of stream.
                    long ctime = 0;
                    int len = 0;
                    int cd = 0;
                    // Stops when the state becomes CANCEL or PAUSE, or at end of stream. End of
                    // stream returns once alreadyLength equals fileLength, or on the 12th read that
                    // returns -1.
                    while (mDownloadInfo.getState() != DownloadManager.STATE_CANCEL
                            && mDownloadInfo.getState() != DownloadManager.STATE_PAUSE) {
                        lenght = mContentInputStream.read(mCacheBuffer, 0, 1024);
                        if (lenght > 0) {
                            len += lenght;
                            mFileOutputStream.write(mCacheBuffer, 0, lenght);
                            long now = System.currentTimeMillis();
                            ctime = now-time;
                            // Speed is bytes per second over at least 100 ms; for example, 25600
                            // bytes in 125 ms gives 25600 * 1000 / 125 = 204800.
                            if (ctime >= 100) {
                                mDownloadInfo.setSpeed((int) (len * 1000L / ctime));
                                time = now;
                                len = 0;
                            }
                            mDownloadInfo.setAlreadyLength(mDownloadInfo.getAlreadyLength() + lenght);
                        } else if (lenght < 0) {
                            if (cd++ > 10||mDownloadInfo.getAlreadyLength()==mDownloadInfo.getFileLenght()) {
                                return null;
                            }
                        }
                        // Called on every iteration, so onProgressUpdate logs on the main thread
                        // after each read, including empty ones.
                        publishProgress();
                    }
                } catch (Exception e) {
                    // A read or write error is only printed; the state is left as it was.
                    e.printStackTrace();
                } finally {
                    // Also runs for the returns inside the loop, closing both streams.
                    try {
                        mFileOutputStream.close();
                        mContentInputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(values);
        LogUtils.d(getClass(),mDownloadInfo.getAlreadyLength()+"/"+mDownloadInfo.getFileLenght()+"--------"+mDownloadInfo.getSpeed());
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * A no-argument overload that starts the task and then marks the info LOADING; DownloadManager
     * uses it to start every download.
     */
    public DownloadTask execute() {
        super.execute();
        mDownloadInfo.setState(DownloadManager.STATE_LOADING);
        return this;
    }
}
