/*
 * Provides shared request constants and picks the API and image base URLs, letting a runtime-set
 * custom host override the built-in hosts.
 */
package dk.zenvenix.net.http;

import okhttp3.MediaType;

/**
 * HTTP请求时需要的配置信息
 */
public class HttpConfig {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static final MediaType FILE = MediaType.parse("application/file; charset=utf-8");

    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");

    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

    public static final String HEADER_RANGE = "RANGE";

    public static final String DOWNLOAD_FILE = "";

    public static final String UTF_8 = "UTF-8";

    private static final String TEST_HOST = "http://192.168.1.146:8080";
    private static final String TEST_IMG_HOST = "http://192.168.1.146:8181";
    private static final String FORMAL_HOST = "http://api.app.example";
    public static final String IMAGE_HOST = "http://img.app.example";

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";

    public static final int SC_OK = 200;
    public static final int SC_PARTIAL_CONTENT = 206;

    /**
     * Mutable static state read by getHost and getImgHost; a non-null customHost always takes
     * precedence over publicHost.
     */
    public static boolean publicHost = false;
    public static String customHost;

    /**
     * A non-null customHost gets ":9999" appended, so it must be set without a port; otherwise the
     * formal host is returned whether or not publicHost is set.
     */
    public static String getHost() {
        if (customHost != null) {
            return customHost + ":9999";
        } else if (publicHost) {
            return FORMAL_HOST;
        }
        return FORMAL_HOST;
    }

    public static String getImgHost() {
        if (customHost != null) {
            return customHost + ":8686";
        } else if (publicHost) {
            return IMAGE_HOST;
        }
        return IMAGE_HOST;
    }
}
