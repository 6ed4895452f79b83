package dk.zenvenix.net.retorfit.upload;

import java.io.IOException;

import dk.zenvenix.net.retorfit.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * A Request for multipart uploads: an UploadCallback hears the written length once the server
 * has answered, before the result.
 */
public class UploadRequest<T> extends Request<T> {

    public UploadRequest(Call<T> call, Class<T> clazz) {
        super(call, clazz);
    }

    @Override
    protected void callbackResponse(Call<T> call, Response<T> response) {
        if (getRequestCallback() instanceof UploadCallback) {
            long length = -1;
            RequestBody body = call.request().body();
            try {
                length = body == null ? 0 : body.contentLength();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ((UploadCallback<T>) getRequestCallback()).onProgress(length, length, true);
        }
        super.callbackResponse(call, response);
    }
}
