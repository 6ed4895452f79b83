/*
 * OkHttp interceptor that passes each request down the chain unchanged. It peeks at up to 1 MiB of
 * the response body, which leaves the body unconsumed for the caller, and returns the response as
 * received.
 */
package dk.zenvenix.net.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        System.nanoTime();

        Response response = chain.proceed(request);

        System.nanoTime();

        response.peekBody(1024L * 1024).string();

        return response;
    }
}
