/*
 * Gathers HTTP constants and helpers: choosing the API and image host, building query strings,
 * probing a file's content length, and an OkHttp interceptor that wraps response bodies so
 * downloads report progress. Host choice reads the mutable static fields customHost and
 * publicHost, so whatever sets them affects every later call.
 */
package dk.zenvenix.utils;

import android.os.Environment;

import dk.zenvenix.net.http.ProgressListener;
import dk.zenvenix.net.http.request.ProgressResponseBody;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    /**
     * 正式服环境
     */
    private static final String FORMAL_HOST = "http://api.service.example";

    public static String customHost = null;

    private static final String REPORT_ABSOLUTE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final int SC_OK = 200;

    /*断点续传*/
    public static final int SC_PARTIAL_CONTENT = 206;

    public static final String UTF_8 = "UTF-8";

    public static final int OK = 0;

    public static final int ERROR = 1;

    public static final String DOWNLOAD_FILE = "";




    /**
     * Header name for ranged requests that resume a download; SC_PARTIAL_CONTENT is the matching
     * reply status.
     */
    public final static String HEADER_RANGE = "RANGE";




    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static final MediaType FILE = MediaType.parse("application/file; charset=utf-8");

    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");

    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

    public static boolean publicHost = false;

    public static String getHost() {
        if (customHost != null) {
            return customHost+":9999";
        }
        if (publicHost) {
            return FORMAL_HOST;
        }
        return FORMAL_HOST;
    }

    private static final String TEST_HOST = "https://apitest.service.example";
    private static final String TEST_IMG_HOST = "http://192.168.1.146:8181";
    /**
     * 图片服环境
     */
    public static final String IMAGE_HOST = "http://upload.service.example";


    /**
     * Every branch returns IMAGE_HOST, so neither customHost nor publicHost changes the result.
     */
    public static String getImgHost() {
        if (customHost != null) {
            return IMAGE_HOST;
        }
        if (publicHost) {
            return IMAGE_HOST;
        }
        return IMAGE_HOST;
    }

    public static final String ORIGIN_SDK = "[url:sdk]";

    /**
     * Negative codes mark local failures (no connection, unparsable data, runtime error) and
     * cannot be confused with HTTP status values.
     */
    public static final int UNABLE_CONNECT_TO_SERVER = -1;
    public static final int UNABLE_PARSE_DATA = -2;
    public static final int APP_RUN_EXCEPTION = -3;



    public static void print(String url) {
        LogUtils.i("url", url);
    }

    /**
     * Null or empty params return url unchanged. Otherwise the first key gets "?" and the rest
     * "&", in the map's iteration order. Keys and values are joined by string concatenation
     * without URL encoding, so {a=1, b=null} gives url?a=1&b=null.
     */
    public static String buildUrl(String url, Map<String, Object> params) {
        if (params == null || params.size() == 0)
            return url;

        StringBuilder sb = new StringBuilder(url);
        int i = 0;
        for (String key : params.keySet()) {
            if (i == 0) {
                sb.append("?");
            } else {
                sb.append("&");
            }

            sb.append(key + "=" + params.get(key));
            i++;
        }
        return sb.toString();
    }

    /**
     * 获取下载文件的Length
     */
    public static int getFileLength(String downloadUrl) {
        // Stays 0 if opening the connection throws IOException. getContentLength gives -1 when the
        // server sends no length.
        int length = 0;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(downloadUrl);
            conn = (HttpURLConnection) url.openConnection();
            length = conn.getContentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return length;
    }


    /**
     * Each response passing through gets its body replaced by a ProgressResponseBody that carries
     * the request URL and the listener, so reading the body reports progress. newBuilder keeps the
     * status and headers.
     */
    public static Interceptor createInterceptor(final ProgressListener listener) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(request);
                return response.newBuilder()
                        .body(new ProgressResponseBody(request.url().toString(), listener, response.body()))
                        .build();
            }
        };
    }
}
