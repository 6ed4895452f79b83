package dk.zenvenix.net.retorfit;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the Retrofit result beans: "code" and "msg" come from the http BaseResult (msg is its
 * error message), "total" is the item count of list replies. The request code is the HTTP status.
 */
public class BaseResult extends dk.zenvenix.net.http.BaseResult {

    @SerializedName("total")
    private int mTotal;

    public String getMsg() {
        return getErrorMsg();
    }

    public void setMsg(String msg) {
        setErrorMsg(msg);
    }

    public int getTotal() {
        return mTotal;
    }

    public int getRequestCode() {
        return getHttpCode();
    }

    public void setRequestCode(int requestCode) {
        setHttpCode(requestCode);
    }
}
