/*
 * Holds what the platform wrappers share: an integer platform id, a context, and the pending login
 * and share callbacks. resetLogin and resetShare clear these callbacks once a result arrives.
 * Subclasses supply the SDK object and the doShare and doLogin actions.
 */
package dk.zenvenix.support.api;

import android.content.Context;

import dk.zenvenix.support.LoginCallback;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.support.share.ShareInfo;

public abstract class BaseApi {

    /**
     * Passed back unchanged to each LoginCallback method, so callers can tell which platform
     * answered.
     */
    protected int mApi;
    protected Context mContext;
    protected LoginCallback mLoginCallback;
    protected ShareInfo mShareInfo;
    protected ShareCallback mShareCallback;

    public BaseApi(int api, Context context) {
        mContext = context;
        mApi = api;
    }

    protected void resetLogin() {
        mLoginCallback = null;
    }

    protected void resetShare() {
        mShareCallback = null;
        mShareInfo = null;
    }

    public abstract Object getApi();

    abstract void doShare();

    abstract void doLogin();
}
