package dk.zenvenix.net.retorfit;

/**
 * 请求回调接口
 */
public interface RequestCallback<T> {

    /**
     * 请求成功回调
     */
    void onRequestSucceed(T t);

    /**
     * 请求失败回调
     */
    void onRequestFail(T t);

    /**
     * 请求取消回调
     */
    void onRequestCancel();
}
