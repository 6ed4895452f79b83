package dk.zenvenix.net.http.callback;

import dk.zenvenix.net.http.BaseResult;

/**
 * Both methods are called on the main thread from RequestTask.onPostExecute.
 */
public interface RequestCallback<R extends BaseResult> {

    /**
     * Called with the result of a successful request.
     */
    void onRequestSuccess(R result);

    /**
     * If result is fail, #BaseResult get reason.
     */
    void onRequestFailure(R result);
}
