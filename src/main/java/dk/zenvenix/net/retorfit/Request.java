/*
 * Wraps a Retrofit Call and turns its outcome into RequestCallback calls. HTTP errors and
 * transport failures produce a fresh instance of the result class carrying a request code and
 * message. A BaseResult body is split by its code into success or failure, and a cancelled call
 * reports onRequestCancel. enqueue runs asynchronously through the inner Callback; execute runs
 * synchronously and delivers nothing.
 */
package dk.zenvenix.net.retorfit;

import com.google.gson.JsonSyntaxException;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retorfit网络请求类
 */
public class Request<T> {

    private final static String LOG_TAG = "Request";
    private Call<T> call;
    /**
     * Instantiated by reflection to build error results, so it needs an accessible no-argument
     * constructor.
     */
    private Class<T> clazz;
    private RequestCallback<T> requestCallback;

    public Request(Call<T> call, Class<T> clazz){
        this.call = call;
        this.clazz = clazz;
    }

    /**
     * With a null call nothing is sent and the callback is never invoked; the callback is stored
     * before enqueueing so that replies find it.
     */
    public final Request<T> enqueue(RequestCallback<T> callback) {
        if (call != null) {
            XLog.i(LOG_TAG, "url:" + call.request().url().toString());
            requestCallback = callback;
            call.enqueue(this.callback);
        }
        return this;
    }

    public final void execute() {
        if (call != null) {
            XLog.i(LOG_TAG, "url:" + call.request().url().toString());
            try {
                // The synchronous response is discarded and no callback fires; an IOException is
                // only printed.
                call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private Callback<T> callback = new Callback<T>() {
        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            callbackResponse(call, response);
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            callbackFailure(call, t);
        }
    };

    // 回调请求结果
    protected void callbackResponse(Call<T> call, Response<T> response) {
        // Any status outside 200-299 fails, for example 404 gives a result with request code 404
        // and message "网络请求失败404"; if reflection fails, the callback receives null.
        if ((response.code() < 200 || response.code() >= 300)) {
            T t = newResultInstance();
            if(t instanceof BaseResult) {
                BaseResult baseResult = (BaseResult) t;
                baseResult.setRequestCode(response.code());
                baseResult.setMsg("网络请求失败" + response.code());
            }
            if (requestCallback != null) {
                requestCallback.onRequestFail(t);
            }
        } else {

            if(response.body() instanceof BaseResult) {
                T t = response.body();
                BaseResult baseResult = (BaseResult) t;
                baseResult.setRequestCode(response.code());
                // Code 0 is success; codes 30000 and 11000 also post event 11000 before the
                // failure callback.
                if (baseResult.getCode() == 0) {
                    if (requestCallback != null) {
                        requestCallback.onRequestSucceed(t);
                    }
                } else {
                    if (baseResult.getCode() == 30000 || baseResult.getCode() == 11000) {
                        EventBusUtils.build(11000).post();
                    }
                    if (requestCallback != null) {
                        requestCallback.onRequestFail(t);
                    }
                }
            }else{
                // Bodies that are not BaseResult, including a null body, go to onRequestSucceed as
                // they are.
                if (requestCallback != null) {
                    requestCallback.onRequestSucceed(response.body());
                }
            }
        }
    }

    // 回调结果
    protected void callbackFailure(Call<T> call, Throwable t) {
        // 取消请求
        if (call.isCanceled()) {
            if (requestCallback != null) {
                requestCallback.onRequestCancel();
            }
            return;
        }

       // Request code -1 marks a transport failure; only a JSON parse error gets its own message,
       // and every other exception gets the network message.
       T result  = newResultInstance();
       if(result instanceof  BaseResult) {
           BaseResult baseResult = (BaseResult) result;
           baseResult.setRequestCode(-1);

           if (t instanceof ConnectException) { // 断网异常
               baseResult.setMsg("网络连接失败，请检查网络");
           } else if (t instanceof JsonSyntaxException) {  // 解析异常
               baseResult.setMsg("数据异常～");
           } else if (t instanceof UnknownHostException) { // 域名解析异常
               baseResult.setMsg("网络连接失败，请检查网络");
           } else {
               baseResult.setMsg("网络连接失败，请检查网络");
           }
           XLog.e(LOG_TAG, "请求失败，Throwable：" + t.toString());
       }
        t.printStackTrace();
        if (requestCallback != null) {
            requestCallback.onRequestFail(result);
        }
    }

    /**
     * 获取一个新的结果JavaBean实体对象
     *
     * @return T
     */
    private T newResultInstance() {
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected RequestCallback<T> getRequestCallback() {
        return requestCallback;
    }

    //------------------------------------   对外API -------------------------------------

    public void cancel() {
        // Cancelling a queued call makes Retrofit invoke onFailure, which callbackFailure routes
        // to onRequestCancel.
        if (call != null) {
            call.cancel();
        }
    }
}
