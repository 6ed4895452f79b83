/*
 * Central setup for Retrofit networking. It picks the API or upload host, builds Retrofit
 * instances with differing timeouts, converters and interceptors, and lazily assembles the shared
 * GeneralArguments. A custom host overrides both hosts, with port 8080 added. Each build method
 * creates a new OkHttpClient and Retrofit. The download builder wraps response bodies for a
 * DownloadCallback, and ParamsInterceptor adds the common arguments to GET queries or POST form
 * bodies.
 */
package dk.zenvenix.net.retorfit;

import dk.zenvenix.net.http.LoggingInterceptor;
import dk.zenvenix.net.retorfit.converter.DefaultConverterFactory;
import dk.zenvenix.net.retorfit.download.DownloadCallback;
import dk.zenvenix.net.retorfit.download.DownloadResponseBody;
import dk.zenvenix.utils.StringUtils;
import dk.zenvenix.utils.SystemUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpUtils {

    //  资源错误
    public static final int LOCAL_ERROR = -1; // 无法连接到服务器

    private static final String LOG_TAG = "HttpUtils";

    //正式登陆环境
    private static final String FORMAL_HTTP_HOST =  "http://api.appservice.example"; // 正式http请求主机
    private static final String FORMAL_IMG_HOST = "http://upload.appservice.example";   // 正式上传图片http请求主机

    //正式注册环境
    private static final String TEST_HTTP_HOST = "http://apitest.appservice.example"; // 测试http请求主机
    private static final String TEST_IMG_HOST = "http://upload.appservice.example";   // 测试上传图片http请求主机

    /**
     * Client type, sent as via in the common arguments.
     */
    private static final int VIA = 1; // 客户端

    /**
     * Timeouts in seconds: 8 for ordinary API calls, and 9999 for uploads and downloads so long
     * transfers are not cut off.
     */
    private static final int DEFAULT_TIMEOUT = 8;
    private static final int UPLOAD_TIMEOUT = 9999;

    /**
     * When set, it replaces both the API host and the upload host; it must include the scheme,
     * since it becomes the Retrofit base URL.
     */
    public static String customHost;     // 自定义主机地址
    private static GeneralArguments generalArguments;    // 公共参数

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static final MediaType FILE = MediaType.parse("application/file; charset=utf-8");

    public static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");

    public static final MediaType MEDIA_TYPE_MARKDOWN
            = MediaType.parse("text/x-markdown; charset=utf-8");

    public static final MediaType UTF8 = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    // 获取http请求主机
    public static String getHttpHost() {
        // 使用自定义主机
        if (customHost != null) {
            return customHost  + ":8080";
        }
        // 使用手动指定的主机
        if (manualFormal) {
            return FORMAL_HTTP_HOST;
        }

        return FORMAL_HTTP_HOST;
    }
    // 获取上传图片主机
    public static String getImgHost() {
        // 使用自定义主机
        if (customHost != null) {
            return customHost + ":8080";
        }

        // 使用手动指定的主机
        if (manualFormal) {
            return FORMAL_IMG_HOST;
        }

        return FORMAL_IMG_HOST;
    }

    // 生成http实例
    public static Retrofit buildHttpRetrofit() {
        // Logged client with 8-second timeouts, using DefaultConverterFactory against the API
        // host.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor()) // 显示日志
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getHttpHost())
                .addConverterFactory(new DefaultConverterFactory())
                .client(client)
                .build();
        return retrofit;
    }

    /**
     * Same client as buildHttpRetrofit, but ScalarsConverterFactory hands back bodies as raw
     * strings or other scalar types.
     */
    public static Retrofit buildHttpRetrofitString() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor()) // 显示日志
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getHttpHost())
                .addConverterFactory(ScalarsConverterFactory.create()) // 返回字符串
                .client(client)
                .build();
        return retrofit;
    }

    // 生成上传实例
    public static Retrofit buildUploadRetrofit() {
        // No logging interceptor here, so upload bodies do not pass through LoggingInterceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(UPLOAD_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(UPLOAD_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(UPLOAD_TIMEOUT, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getImgHost())
                .addConverterFactory(new DefaultConverterFactory())
                .client(client)
                .build();
        return retrofit;
    }

    // 生成下载实例，响应体包装以回调下载进度
    public static Retrofit buildDownloadRetrofit(final DownloadCallback downloadCallback) {
        // Built for each download because the interceptor closes over the given DownloadCallback.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(UPLOAD_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(UPLOAD_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(UPLOAD_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(new Interceptor(){
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        okhttp3.Request request =  chain.request();
                        Response response =  chain.proceed(request);
                        return response.newBuilder().body(new DownloadResponseBody(downloadCallback,
                                response.body())).build();
                    }
                })
                .build();

        // Downloads use the upload host as base URL, so relative paths resolve against it; a full
        // URL in the call overrides it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getImgHost())
                .addConverterFactory(new DefaultConverterFactory())
                .client(client)
                .build();
        return retrofit;
    }

    // 手动指定主机
    public static boolean manualFormal;

    /**
     * 获取公共参数
     * @return
     */
    public static GeneralArguments getGeneralArguments() {
        // Built on the first call and kept in the static field, so later changes to channel,
        // version or brand are not seen.
        if(generalArguments == null) {

            // 品牌转拼音，honor 归为 huawei
            String localBrand = SystemUtils.getBrand().trim();
            // The brand is trimmed, converted with StringUtils.getPingYin and lowercased, so a
            // brand whose result is "honor" is sent as "huawei".
            String pinyinBrand = StringUtils.getPingYin(localBrand).toLowerCase();
            if (pinyinBrand.equals("honor")) {
                pinyinBrand = "huawei";
            }

            generalArguments = new GeneralArguments(SystemUtils.getChannel(),
                    VIA,
                    SystemUtils.getUpdateVersionCode(),
                    SystemUtils.getIMEI(),
                    pinyinBrand,
                    SystemUtils.getOSVersionSDKINT());
        }
        return generalArguments;
    }

    /**
     * 获取文件类型part
     * @param partName
     * @param file
     * @return
     */
    public static MultipartBody.Part getUploadFilePart(String partName, File file){
        MultipartBody.Part part = null;
        try {
            // The file name is URL-encoded in UTF-8 for the part's filename, for example "my
            // photo.jpg" becomes "my+photo.jpg"; the method returns null only if that encoding
            // throws.
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            part = MultipartBody.Part.createFormData(partName,java.net.URLEncoder.encode(file.getName(),"UTF-8"), requestBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return part;
    }

    // 参数拦截器
    private static class ParamsInterceptor implements Interceptor {

        private static final String HEADER_KEY_USER_AGENT = "User-Agent";

        private static final String METHOD_GET = "GET";
        private static final String METHOD_POST = "POST";

        /**
         * Adds the six common arguments to each GET and POST that passes through; other methods go
         * on unchanged.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            okhttp3.Request request = chain.request();
            okhttp3.Request.Builder newRequestBuilder = request.newBuilder();
            HttpUrl.Builder newBuilder = request.url().newBuilder();

            // addEncodedQueryParameter does not escape values, so each common argument must
            // already be URL-safe; a name already in the query gives a second parameter rather
            // than replacing the first.
            if (METHOD_GET.equals(request.method())) {
                // 公共参数直接添加到url链接后面
                newBuilder.addEncodedQueryParameter("cch", getGeneralArguments().getCch());
                newBuilder.addEncodedQueryParameter("via", String.valueOf(getGeneralArguments().getVia()));
                newBuilder.addEncodedQueryParameter("ver", String.valueOf(getGeneralArguments().getVer()));
                newBuilder.addEncodedQueryParameter("brand",getGeneralArguments().getBrand());
                newBuilder.addEncodedQueryParameter("devId",getGeneralArguments().getDevId());
                newBuilder.addEncodedQueryParameter("os",String.valueOf(getGeneralArguments().getOs()));
                newRequestBuilder.url(newBuilder.build());
            } else if (METHOD_POST.equals(request.method())) {
                //FormBody类继承 RequestBody
                FormBody.Builder formBodyBuilder;
                formBodyBuilder = new FormBody.Builder();
                // Existing form fields are copied first, in order; any other body type, such as
                // multipart or JSON, is dropped and replaced by a form body holding only the
                // common arguments.
                if(request.body() instanceof FormBody) {
                    //将以前的参数添加
                    FormBody oidFormBody = (FormBody) request.body();
                    for (int i = 0; i < oidFormBody.size(); i++) {
                        formBodyBuilder.addEncoded(oidFormBody.encodedName(i), oidFormBody.encodedValue(i));
                    }
                }
                // These names match the GET query names, so the server sees the same keys for
                // either method.
                formBodyBuilder.addEncoded("cch", getGeneralArguments().getCch());
                formBodyBuilder.addEncoded("via", String.valueOf(getGeneralArguments().getVia()));
                formBodyBuilder.addEncoded("ver", String.valueOf(getGeneralArguments().getVer()));
                formBodyBuilder.addEncoded("brand",getGeneralArguments().getBrand());
                formBodyBuilder.addEncoded("devId",getGeneralArguments().getDevId());
                formBodyBuilder.addEncoded("os",String.valueOf(getGeneralArguments().getOs()));
                newRequestBuilder.post(formBodyBuilder.build());
            }
            return chain.proceed(newRequestBuilder.build());
        }
    }

}
