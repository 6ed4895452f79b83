/*
 * Checks that ShareDialog and ShareDialogV2 report each share through a ShareCallback and hand web
 * pages to the WeChat SDK. When an experience id is set, the share is first counted on the stub
 * server. If counting fails, the share ends as a failure. Recorder turns the callbacks into
 * strings, so a test can compare the whole sequence at once. setUp starts the backend, builds a
 * plain host activity and prepares the ShareInfo that every test shares.
 */
package com.galvotra.daiwa.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.wxapi.WXEntryActivityTest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.support.share.ShareCallback;
import dk.zenvenix.support.share.ShareInfo;
import stubserver.Sessions;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The share sheets hand the share to the platform SDK; experience shares are counted first.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Each callback appends its kind followed by the platform number, so a click then a failure on
     * platform 1 reads "[click1, fail1]".
     */
    static class Recorder implements ShareCallback {
        final List<String> events = new ArrayList<>();

        public void shareClick(int platformType) {
            events.add("click" + platformType);
        }

        public void shareSuccess(int platformType) {
            events.add("success" + platformType);
        }

        public void shareFail(int platformType) {
            events.add("fail" + platformType);
        }

        public void shareCancel(int platformType) {
            events.add("cancel" + platformType);
        }
    }

    private Activity activity;
    private ShareInfo info;

    @Before
    public void setUp() {
        TestBackend.start();
        // A plain Activity taken through setup is enough to host the dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        info = new ShareInfo();
        info.setTitle("Growth");
        info.setSumy("A day at home");
        // This URL only has to survive the trip into the request, where it is compared as
        // webpageUrl.
        info.setUrl("http://127.0.0.1:8080/share/first/info?fId=1");
    }

    /** Runs the main looper until the recorder got event (or 5 s have passed). */
    private static void awaitEvent(Recorder recorder, String event) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s. Each round idles the main looper so that
        // callbacks posted there run. The loop stops early once the event is recorded. It never
        // fails by itself; the assertion after it does.
        for (int i = 0; i < 100 && !recorder.events.contains(event); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void shareDialogHandsTheWebPageToWechat() {
        // The WeChat app is set up first, because the test reads the intent sent to its package.
        WXEntryActivityTest.installWechat();
        Recorder recorder = new Recorder();
        ShareDialog dialog = new ShareDialog(activity, recorder);
        dialog.setShareInfo(info);
        dialog.show();
        dialog.findViewById(R.id.share_app_wechat).performClick();
        // Right after the tap only the click is recorded, and the dialog has already dismissed
        // itself.
        assertEquals("[click1]", recorder.events.toString());
        assertFalse(dialog.isShowing());

        // the request as the WeChat app receives it
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("Growth", req.message.title);
        assertEquals("A day at home", req.message.description);
        assertEquals(info.getUrl(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);
    }

    @Test
    public void experienceShareWhoseCountFailsIsNotReportedAsShared() throws Exception {
        // no one is logged in, so the server refuses to count the share
        Recorder recorder = new Recorder();
        ShareDialog dialog = new ShareDialog(activity, recorder);
        // An experience id makes the dialog count the share on the server first. With nobody
        // logged in, that count is refused.
        dialog.setExperienceId(42);
        dialog.setShareInfo(info);
        dialog.show();
        dialog.findViewById(R.id.share_app_wechat).performClick();
        // The failure comes back from the server call after the click, hence the wait.
        awaitEvent(recorder, "fail1");
        assertEquals("[click1, fail1]", recorder.events.toString());
    }

    @Test
    public void experienceShareIsCountedOnTheServerBeforeWeibo() throws Exception {
        // A user row is inserted, and a session token for it is stored under dw_user_token, so the
        // dialog's count request is made as this user.
        long userId = (Long) Store.table("users").insert(Store.row("nickname", "Ann")).get("_id");
        SPUtils.getEditor().putString("dw_user_token", (String) Sessions.create(userId).get("token")).commit();
        Recorder recorder = new Recorder();
        ShareDialogV2 dialog = new ShareDialogV2(activity, recorder);
        dialog.setExperienceId(42);
        dialog.setShareInfo(info);
        dialog.show();
        dialog.findViewById(R.id.share_to_weibo).performClick();
        // The Weibo button closes the dialog at once; the count and the share then continue
        // without it.
        assertFalse(dialog.isShowing());
        awaitEvent(recorder, "fail5");
        assertEquals("[click5, fail5]", recorder.events.toString());
        // Exactly one share row exists for item 42 on platform 5, so the count reached the server
        // even though the share then reported fail5.
        assertEquals(1, Store.table("shares").list(s -> ((Long) s.get("itemId")) == 42 && ((Integer) s.get("platform")) == 5).size());
        // The dialog keeps the id the server gave the counted share.
        assertEquals(1L, dialog.getShareDetailId());
    }
}
