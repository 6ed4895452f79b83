/*
 * Fakes the WeChat side of a share round trip under Robolectric and checks that WXEntryActivity
 * turns a successful share response into an event and then closes. installWechat registers a
 * WeChat package in the shadow package manager, and fromWechat packs a BaseResp into the extras
 * that the entry screen reads. The test registers an Events collector on the event bus, builds the
 * entry activity with that intent, and unregisters the collector. It then checks the collected
 * keys and the finishing flag.
 */
package com.galvotra.daiwa.wxapi;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.galvotra.daiwa.lib.constant.EventBusKeys;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat app as the device has it, handing its answers to the entry screen; a share result
 * is passed on as an event and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    public static class Events {
        final List<Integer> keys = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusMessage message) {
            keys.add(message.getKey());
        }
    }

    // WeChat's signing certificate, which the WeChat SDK checks before it sends
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    // WeChat as the device has it: its package, signing certificate and open-SDK level
    public static void installWechat() {
        // The open-SDK level goes in the metadata of ApplicationInfo, not PackageInfo, so
        // applicationInfo needs its own object, package name and Bundle. Build.SDK_INT makes the
        // fake WeChat report exactly the level of the SDK library the app is built with.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The intent by which the WeChat app hands its answer to the app's WXEntryActivity. */
    public static Intent fromWechat(BaseResp resp) {
        // toBundle writes the response's own fields, such as errCode, into the extras, and the
        // entry screen reads them back into a response.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // One variable feeds both the CONTENT extra and the checksum call, so the two values
        // cannot drift apart.
        String content = "weixin://sendresp";
        // The checksum extra is built from the same content string, SDK level and package that go
        // into the other extras. The command type carries resp.getType(), which tells the receiver
        // what kind of response the bundle holds.
        return new Intent().putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
    }

    @Test
    public void shareResultFromWechatIsPassedOnAndTheScreenCloses() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // ERR_OK is the success code, so the event expected below is the share-success key.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Events events = new Events();
        // Registering before the activity is built catches events posted during its create, start
        // and resume. Unregistering right afterwards stops the collector from staying on the
        // shared bus for later tests.
        EventBusUtils.register(events);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWechat(resp)).setup().get();
        EventBusUtils.unRegister(events);

        // The check uses contains rather than an exact list, so other events posted during setup
        // do not fail the test.
        assertTrue(events.keys.contains(EventBusKeys.WECHAT_SHARE_SUCCESS));
        assertTrue(entry.isFinishing());
    }
}
