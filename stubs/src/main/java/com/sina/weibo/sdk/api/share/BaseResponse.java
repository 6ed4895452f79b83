// Stand-in for the Weibo SDK's share response: errCode tells how the share ended.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
