/*
 * Runs HTTP requests as RequestTask instances keyed by an integer id. A new request under an id
 * that is still in flight cancels the old task first. Each task is stored in a map when it starts
 * and removed when RequestTask reports completion through onPostExecute. Without an explicit id,
 * the request's hashCode is the key.
 */
package dk.zenvenix.net.http.asyncTask;

import dk.zenvenix.net.http.BaseResult;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.net.http.callback.TaskExecuteCallback;
import dk.zenvenix.net.http.request.Request;
import dk.zenvenix.utils.LogUtils;

import java.util.HashMap;

/**
 * Using: To handle the repeated HTTP request event and HTTP abort event.
 */
public class AsyncRequestTask implements TaskExecuteCallback {

    private static final String LOG_TAG = "AsyncRequestTask";

    /*
     * To save request tasks list temporary
     *
     */
    private HashMap<Integer, RequestTask> mRequestTaskMap = new HashMap<Integer, RequestTask>();

    public <R extends BaseResult> void request(Request<R> request, RequestCallback<R> requestCallback, Object... executeParams) {
        request(request.hashCode(), request, requestCallback, executeParams);
    }

    /**
     * Non-empty executeParams make RequestTask skip the request and deliver a null result, which
     * takes the failure path.
     */
    public <R extends BaseResult> void request(int requestId, Request<R> request, RequestCallback<R> requestCallback, Object... executeParams) {
        try {
            RequestTask<R> requestTask = new RequestTask<R>(request,
                    requestCallback, this);

            // A cancelled AsyncTask does not get onPostExecute, so the old task neither fires
            // callbacks nor removes its entry; the put below replaces it.
            requestTask = restartRequestTask(
                    mRequestTaskMap.get(requestId), requestTask, executeParams);

            mRequestTaskMap.put(requestId, requestTask);

        } catch (NoClassDefFoundError cnfe) {
            // If a class the task needs cannot be loaded, the caller still gets a failure with
            // code -3 and a fixed message, unless newResultInstance returns null.
            LogUtils.e(LOG_TAG, "AsyncRequestTask request no class def found!");
            if (requestCallback != null) {
                R result = request.newResultInstance();
                if (result != null) {
                    result.setCode(-3);
                    result.setErrorMsg("程序错误！");
                    requestCallback.onRequestFailure(result);
                }
            }
        }
    }

    private <R extends BaseResult> RequestTask<R> restartRequestTask(
            RequestTask runningRequestTask, RequestTask<R> requestTask,
            Object... executeParams) {
        if (runningRequestTask != null) {
            runningRequestTask.cancel(true);
        }

        requestTask.execute(executeParams);

        return requestTask;
    }

    @Override
    public void onPostExecute(int requestId) {
        mRequestTaskMap.remove(requestId);
    }

}
