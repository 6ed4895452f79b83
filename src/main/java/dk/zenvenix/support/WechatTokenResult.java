package dk.zenvenix.support;

import dk.zenvenix.net.http.BaseResult;

/**
 * WeChat's answer to the code-for-token exchange.
 */
public class WechatTokenResult extends BaseResult {
    private String access_token;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getUnionid() {
        return unionid;
    }
}
