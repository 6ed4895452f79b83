/*
 * Runs one file download: execute passes the URL, target file, start offset and progress listener
 * given to the constructor to HttpRequest.doDownloadRequest, then keeps the response and logs any
 * status other than 200 or 206.
 */
package dk.zenvenix.net.http.request;

import dk.zenvenix.net.http.HttpRequest;
import dk.zenvenix.net.http.download.DownloadProgressListener;
import dk.zenvenix.utils.LogUtils;

import okhttp3.Response;

public class DownloadRequest {

    private DownloadProgressListener mDownloadProgressListener;
    private Response mHttpRequestResult;
    private String mUrl;
    private String mFile;
    private long mStartPoints;

    public  DownloadRequest(String url,String file,long startPoints,DownloadProgressListener listener){
        mUrl=url;
        mFile=file;
        mStartPoints=startPoints;
        mDownloadProgressListener=listener;
    }

    /**
     * 执行网络请求
     *
     */
    public void execute() {
        Response response = HttpRequest.doDownloadRequest(mUrl,mFile,mDownloadProgressListener,mStartPoints);
        parseHttpResponse(response);
    }

    /**
     * 解析返回Response
     *
     * @param h
     */
    private void parseHttpResponse(Response h) {
        // A null response is ignored and leaves the stored response unchanged.
        if (h != null) {
            mHttpRequestResult = h;
            // 206 Partial Content is the usual reply to a ranged request, so it counts as success
            // here.
            if (mHttpRequestResult.code() != 200 && mHttpRequestResult.code() != 206) {
                LogUtils.e(getClass(), "download error!--" + mHttpRequestResult.code());
            }
        }
    }
}
