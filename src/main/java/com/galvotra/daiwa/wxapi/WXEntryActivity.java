/*
 * Activity that receives WeChat results: onCreate passes its intent to the WeChat API taken from
 * SupportFactory (api 3), which calls onReq or onResp. For a type-1 (login auth) response with
 * code 0, the returned auth code is swapped for an access token over the network and the outcome
 * is posted on the event bus, while other auth codes post 20 or 21 at once. Type-2 responses post
 * 16, 17 or 18. Each handled code finishes the activity; unknown codes and types leave it open.
 */
package com.galvotra.daiwa.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api.OtherApi;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.support.SupportConstants;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.WechatTokenResult;
import dk.zenvenix.support.api.WechatApi;

/**
 * 微信结果回调
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((WechatApi) SupportFactory.getApi(3,getApplicationContext()))
                .getApi().handleIntent(getIntent(),this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        this.setVisible(true);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // The response is copied into a Bundle and rebuilt as a SendAuth.Resp only to read its
        // code field, which the type-1 branch uses.
        Bundle b = new Bundle();
        baseResp.toBundle(b);

        SendAuth.Resp sendResp = new SendAuth.Resp(b);

        // 登录授权结果
        if(baseResp.getType()== 1) {
            switch (baseResp.errCode) {
                case 0:
                    // A null code posts 20; in both cases finish is called again just below, so
                    // with a valid code the activity finishes while the token request is still
                    // running, and the request callback calls finish again later.
                    if (sendResp.code != null) {
                        getWechatAccessToken(sendResp.code);
                    } else {
                        EventBusUtils.post(20);
                        this.finish();
                    }
                    this.finish();
                    break;
                // -2 posts 21, -3 finishes without posting, and -4 and -5 post 20, the same event
                // as a missing code or a failed token request.
                case -2:
                    EventBusUtils.post(21);
                    this.finish();
                    break;
                case -3:
                    this.finish();
                    break;
                case -4:
                case -5:
                    EventBusUtils.post(20);
                    this.finish();
                    break;
                default:
                    break;
            }
        }


        if(baseResp.getType()== 2) {
            // Share results: 0 posts 16, -2 posts 18, and -3 to -5 post 17; any other code neither
            // posts nor finishes.
            switch (baseResp.errCode) {
                case 0:
                    EventBusUtils.post(16);
                    this.finish();
                    break;
                case -2:
                    EventBusUtils.post(18);
                    this.finish();
                    break;
                case -3:
                case -4:
                case -5:
                    EventBusUtils.post(17);
                    this.finish();
                    break;
                default:
                    break;
            }
        }


    }


    /**
     * Sends the auth code with the app id and secret from SupportConstants; success posts 19 with
     * the WechatTokenResult, failure posts 20, and both paths finish the activity.
     */
    private void getWechatAccessToken(String code) {
        OtherApi.requestWechatToken(SupportConstants.WX_APP_ID,
                SupportConstants.WX_APP_SECRET, code).execute(new RequestCallback<WechatTokenResult>() {

            @Override
            public void onRequestSuccess(WechatTokenResult data) {
                EventBusUtils.post(19, data);
                WXEntryActivity.this.finish();
            }

            @Override
            public void onRequestFailure(WechatTokenResult data) {
                EventBusUtils.post(20);
                WXEntryActivity.this.finish();
            }
        });
    }
}
