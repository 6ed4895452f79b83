/*
 * Runs one Request on a background thread and hands the result to a RequestCallback on the main
 * thread. On completion it first reports the request's hashCode to its TaskExecuteCallback, then
 * sorts the result into success or failure. A success may first be passed to a static check method
 * found by reflection. Certain failure codes trigger account actions through reflection before the
 * failure callback runs.
 */
package dk.zenvenix.net.http.asyncTask;

import android.content.Intent;
import android.os.AsyncTask;

import dk.zenvenix.SDKApplication;
import dk.zenvenix.net.http.BaseResult;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.net.http.callback.TaskExecuteCallback;
import dk.zenvenix.net.http.request.Request;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Using: To process HTTP request tasks.
 */
public class RequestTask<R extends BaseResult> extends
        AsyncTask<Object, Object, R> {

    private final Request<R> mRequest;

    private final RequestCallback<R> mRequestCallback;

    private TaskExecuteCallback mTaskExecuteCallback;

    public RequestTask(Request<R> request,
                       RequestCallback<R> requestCallback, TaskExecuteCallback callback) {
        this.mRequest = request;
        this.mRequestCallback = requestCallback;
        this.mTaskExecuteCallback = callback;
    }

    @Override
    protected R doInBackground(Object... params) {
        // the request only runs when no execute params are given
        if (params != null && params.length > 0) {
            return null;
        }
        return mRequest.execute();
    }

    @Override
    protected void onPostExecute(R result) {
        // Runs before any callback, so the owner drops this task's entry even if a callback
        // throws.
        mTaskExecuteCallback.onPostExecute(mRequest.hashCode());

        if (mRequestCallback != null) {

            if (isSuccess(result)) {
                Class<?> resultCheckClass = mRequest.getCheckClass();
                if (resultCheckClass != null) {
                    invokeResultCheckMethod(resultCheckClass, result);
                }

                mRequestCallback.onRequestSuccess(result);
            } else {
                if (result == null) {
                    // A null result, whether caused by params or returned by Request.execute,
                    // becomes a fresh result with code 1; if none can be created, no callback runs
                    // at all.
                    result = mRequest.newResultInstance();
                    if (result == null) {
                        return;
                    }
                    result.setCode(1);
                }

                // Codes 30000 and 11000 call a static logout method on a class found by name, then
                // open the login screen from the application context; NEW_TASK is required outside
                // an Activity, and CLEAR_TASK, used with it, drops the existing back stack.
                if (result.getCode() == 30000 || result.getCode() == 11000) {
                    try {
                        Class<?> acountUtils = Class.forName("com.galvotra.daiwa.lib.user.UserUtils");//反射调用UserUtils
                        Method logoutMethod = acountUtils.getDeclaredMethod("logout");
                        logoutMethod.invoke(null);
                        Intent intent = new Intent(SDKApplication.getAppContext(),Class.forName("com.galvotra.daiwa.user.login.activity.LoginActivity"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK );
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SDKApplication.getAppContext().startActivity(intent);

                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                } else if (result.getCode() == 60001) {
                    try {

                        // Code 60001 calls a static noRelationShip method on the same class
                        // instead; reflection errors are only printed, and the failure callback
                        // still runs afterwards.
                        Class<?> acountUtils = Class.forName("com.galvotra.daiwa.lib.user.UserUtils");//反射调用UserUtils
                        Method noRelationShipMethod = acountUtils.getDeclaredMethod("noRelationShip");
                        noRelationShipMethod.invoke(null);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

                mRequestCallback.onRequestFailure(result);
            }

        }

    }

    /**
     * Looks for a declared method whose single parameter is exactly BaseResult (a subclass
     * parameter does not match) and invokes it with a null receiver, so it must be static.
     * getDeclaredMethods has no fixed order, so with several matches, which one runs is not
     * defined. Any exception is printed and ignored.
     */
    private void invokeResultCheckMethod(Class<?> resultCheckClass,
                                         R result) {
        try {
            Method[] methods = resultCheckClass.getDeclaredMethods();
            for (Method method : methods) {
                Class<?>[] parameters = method.getParameterTypes();
                if (parameters.length != 1) {
                    continue;
                }

                if (parameters[0] != BaseResult.class) {
                    continue;
                }

                method.setAccessible(true);
                method.invoke(null, result);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: code 0 with HTTP 206 is a success; code 0 with HTTP 304, or code 5 with HTTP 200,
     * is a failure.
     */
    private boolean isSuccess(BaseResult result) {
        return (result != null) && (result.getCode() == 0) &&
                (result.getHttpCode() == 200||result.getHttpCode() == 206);
    }

}
