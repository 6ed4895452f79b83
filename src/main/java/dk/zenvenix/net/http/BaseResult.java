/*
 * Common result of an HTTP request: the code and msg fields are bound to the JSON keys "code" and
 * "msg" for Gson, and the other fields are set through their setters. RequestTask treats a result
 * as a success only when code is 0 and httpCode is 200 or 206. The class is Serializable, so a
 * result can be stored or passed whole.
 */
package dk.zenvenix.net.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResult implements Serializable {
    @SerializedName("code")
    private int mCode;
    @SerializedName("msg")
    private String mErrorMsg;
    private int mHttpCode;
    private String mJson;

    private long mTTL;

    public long getTTL() {
        return mTTL;
    }

    public void setTTL(long TTL) {
        this.mTTL = TTL;
    }

    public String getJson() {
        return mJson;
    }

    public void setJson(String json) {
        this.mJson = json;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.mErrorMsg = errorMsg;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public void setHttpCode(int httpCode) {
        this.mHttpCode = httpCode;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        this.mCode = code;
    }
}
