/*
 * Tells a task's owner that the task with a given request id has finished.
 */
package dk.zenvenix.net.http.callback;

public interface TaskExecuteCallback {

    void onPostExecute(int requestId);
}
