/*
 * Activity that receives a Weibo share result: onCreate hands its launching intent to the share
 * API taken from SupportFactory (api 4), which calls back onResponse with this activity as
 * handler. onResponse turns error codes 0, 1 and 2 into event-bus posts 134, 136 and 135 and then
 * finishes.
 */
package com.galvotra.daiwa.wbapi;

import android.os.Bundle;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.galvotra.daiwa.lib.base.BaseActivity;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.WeiboApi;

/**
 * 新浪微博结果回调
 */
public class WeiBoEntryActivity extends BaseActivity implements IWeiboHandler.Response {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ((WeiboApi) SupportFactory.getApi(4,this)).getmWeiboShareAPI().handleWeiboResponse(getIntent(), this);

    }


    @Override
    public void onResponse(BaseResponse response) {
        // A null response or any other error code posts nothing, but the activity still finishes
        // below.
        if (response != null) {
            switch (response.errCode) {
                case 0:
                    EventBusUtils.post(134);
                    break;
                case 1:
                    EventBusUtils.post(136);
                    break;
                case 2:
                    EventBusUtils.post(135);
                    break;
                default:
                    break;
            }
        }
        //每次都要finish
        finish();
    }

}
