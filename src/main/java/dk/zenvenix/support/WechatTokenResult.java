package dk.zenvenix.support;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.http.BaseResult;

/**
 * WeChat's answer to the code-for-token exchange. WeChat reports a refused code as errcode, which
 * counts as this result's code.
 */
public class WechatTokenResult extends BaseResult {
    private String access_token;
    private String unionid;
    @SerializedName("errcode")
    private int errCode;

    @Override
    public int getCode() {
        return errCode != 0 ? errCode : super.getCode();
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getUnionid() {
        return unionid;
    }
}
