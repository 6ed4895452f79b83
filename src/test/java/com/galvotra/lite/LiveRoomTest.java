/*
 * Robolectric tests of a live room run between two users who share one process: a host who creates
 * a family and a viewer who joins it. Each test goes live through goLive, opens the room as the
 * viewer through enter, and then acts through the real screens. It checks what each side sees, the
 * toasts, and the rows in the server's Store tables. Login state is global to the process, so use
 * must be called for a user before acting as that user. Server and IM answers come on other
 * threads, so every check of their effects waits in await.
 */
package com.galvotra.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.lite.view.FinishLiteActivity;
import com.galvotra.lite.view.LivingActivity;
import com.galvotra.lite.view.ReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static com.galvotra.lite.LiveTestSupport.await;
import static com.galvotra.lite.LiveTestSupport.enter;
import static com.galvotra.lite.LiveTestSupport.goLive;
import static com.galvotra.lite.LiveTestSupport.launch;
import static com.galvotra.lite.LiveTestSupport.layout;
import static com.galvotra.lite.LiveTestSupport.row;
import static com.galvotra.lite.LiveTestSupport.texts;
import static com.galvotra.lite.LiveTestSupport.use;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * Built again before each test by setUp, so no test sees another test's users.
     */
    private LiveTestSupport.Device host;
    private LiveTestSupport.Device viewer;

    @Before
    public void setUp() throws Exception {
        // Resets the backend, the IM, the shared preferences and the cached user info, so nothing
        // left by an earlier test leaks into this one.
        LiveTestSupport.start();
        host = LiveTestSupport.login("13800000001");
        LiveTestSupport.createFamily(host, "小明家");
        viewer = LiveTestSupport.login("13800000002");
        // Role 6 lies in the "3 and up" range of join, so the viewer joins as a plain member
        // rather than an administrator.
        LiveTestSupport.join(host, viewer, 6);
    }

    /**
     * Types text into the EditText with id input and taps the button with id button, the way a
     * user sends from a popup.
     */
    private static void send(Activity activity, int input, int button, String text) {
        ((EditText) activity.findViewById(input)).setText(text);
        activity.findViewById(button).performClick();
    }

    /** The messages in a chat or question list of the room, the chat panel opened as the user does. */
    private static List<String> chat(Activity activity, int list) {
        // Taps the expander only while the panel is hidden, so calling this again while it is open
        // clicks nothing.
        if (activity.findViewById(R.id.chat_for_audience).getVisibility() != View.VISIBLE) {
            activity.findViewById(R.id.video_chat_expend).performClick();
        }
        // RecyclerView rows are bound only on layout, so without this the list would read as empty
        // or out of date.
        layout(activity.getWindow().getDecorView());
        return texts(activity.findViewById(list));
    }

    @Test
    public void viewerAndHostChatInTheRoom() throws Exception {
        LivingActivity hostScreen = goLive(host, "周末亲子课");
        // Falls back to 0 if the extra is missing, which would make enter fail on the server.
        long roomId = hostScreen.getIntent().getLongExtra("roomId", 0);
        LivingActivity viewerScreen = enter(viewer, roomId);

        send(viewerScreen, R.id.chat_popwindow_et, R.id.chat_popwindow_btn, "老师好");
        // The message comes over the IM on another thread, so this polls until the host's list
        // shows it.
        await(() -> chat(hostScreen, R.id.chat_for_audi_rv).contains("老师好"));
        // The host has to be the process's logged-in user again before sending, because enter left
        // the viewer in place.
        use(host);
        send(hostScreen, R.id.chat_popwindow_et, R.id.chat_popwindow_btn, "欢迎");
        await(() -> chat(viewerScreen, R.id.chat_for_audi_rv).contains("欢迎"));

        List<String> seen = chat(viewerScreen, R.id.chat_for_audi_rv);
        // Each row shows its sender as a separate "nickname: " text, so the check needs both
        // senders' labels; the list's contents become the failure message.
        assertTrue(seen.toString(), seen.contains(viewer.user.getNickname() + ": ") && seen.contains(host.user.getNickname() + ": "));
    }

    /** Taps the host's chat row of message and returns the moderation popup it opens. */
    private static View moderate(Activity hostScreen, String message) throws Exception {
        // Uses the general chat list rather than the question list.
        return moderate(hostScreen, R.id.chat_for_audi_rv, message);
    }

    /** Taps the host's row of message in list and returns the moderation popup it opens. */
    private static View moderate(Activity hostScreen, int list, String message) throws Exception {
        // Opening the panel and laying it out first makes sure the message's row exists for row to
        // find.
        chat(hostScreen, list);
        row(hostScreen.findViewById(list), message).performClick();
        // Lets the click's handler run so the popup is shown before it is read.
        LiveTestSupport.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The host mutes the sender of message in list from its moderation popup. */
    private static void mute(Activity hostScreen, int list, String message) throws Exception {
        moderate(hostScreen, list, message).findViewById(R.id.chatroom_mute).performClick();
        // Only the success toast shows that the server took the mute, so the test waits for it
        // before going on.
        await(() -> "禁言成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void hostMutesAndThenRemovesTheViewer() throws Exception {
        LivingActivity hostScreen = goLive(host, "周末亲子课");
        long roomId = hostScreen.getIntent().getLongExtra("roomId", 0);
        LivingActivity viewerScreen = enter(viewer, roomId);
        send(viewerScreen, R.id.chat_popwindow_et, R.id.chat_popwindow_btn, "老师好");
        await(() -> chat(hostScreen, R.id.chat_for_audi_rv).contains("老师好"));

        use(host);
        mute(hostScreen, R.id.chat_for_audi_rv, "老师好");
        use(viewer);
        send(viewerScreen, R.id.chat_popwindow_et, R.id.chat_popwindow_btn, "还能说话吗");
        await(() -> "您已被禁言".equals(ShadowToast.getTextOfLatestToast()));
        // The muted message gets the toast on the viewer's side and never appears in the host's
        // list.
        assertFalse(chat(hostScreen, R.id.chat_for_audi_rv).contains("还能说话吗"));

        use(host);
        View popup = moderate(hostScreen, "老师好");
        // For a sender who is already muted, the popup offers to lift the mute.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.cancel_chatroom_mute).getVisibility());
        popup.findViewById(R.id.chatroom_out).performClick();
        // Removing someone needs a confirm in a dialog before it takes effect.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Being removed closes the viewer's screen, so its finishing shows the removal arrived.
        await(viewerScreen::isFinishing);
        assertTrue(ShadowToast.showedToast("你已被管理员踢出直播群"));

        use(viewer);
        LiteEnterRoom again = TestBackend.call(LiteApi.getLitePullUrl(viewer.token, roomId));
        // After removal the server refuses re-entry to the same room with this code.
        assertEquals(63011, again.getCode());
    }

    // The IM stand-in times mutes with System.currentTimeMillis, which instrumentation ties to the test clock.
    @Test
    @Config(instrumentedPackages = "com.tencent.imsdk")
    public void aViewerMutedFromTheQuestionsChatsAgainAfterTwoHours() throws Exception {
        LivingActivity hostScreen = goLive(host, "周末亲子课");
        LivingActivity viewerScreen = enter(viewer, hostScreen.getIntent().getLongExtra("roomId", 0));
        send(viewerScreen, R.id.ask_popwindow_et, R.id.ask_popwindow_btn, "孩子几点睡合适？");
        // A question shows up in the host's question list (chat_audi_rv), not in the chat list.
        await(() -> chat(hostScreen, R.id.chat_audi_rv).contains("孩子几点睡合适？"));

        use(host);
        // Muting from the question list also blocks the viewer in the general chat.
        mute(hostScreen, R.id.chat_audi_rv, "孩子几点睡合适？");
        use(viewer);
        send(viewerScreen, R.id.chat_popwindow_et, R.id.chat_popwindow_btn, "还能说话吗");
        await(() -> "您已被禁言".equals(ShadowToast.getTextOfLatestToast()));

        // The clock moves 121 minutes, one minute past two hours, so the mute is over when the
        // next message is sent.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(121));
        send(viewerScreen, R.id.chat_popwindow_et, R.id.chat_popwindow_btn, "两小时后");
        await(() -> chat(hostScreen, R.id.chat_for_audi_rv).contains("两小时后"));
    }

    @Test
    public void hostWhoRepliedCanStillMuteTheViewer() throws Exception {
        LivingActivity hostScreen = goLive(host, "周末亲子课");
        LivingActivity viewerScreen = enter(viewer, hostScreen.getIntent().getLongExtra("roomId", 0));
        send(viewerScreen, R.id.chat_popwindow_et, R.id.chat_popwindow_btn, "老师好");
        await(() -> chat(hostScreen, R.id.chat_for_audi_rv).contains("老师好"));

        use(host);
        send(hostScreen, R.id.chat_popwindow_et, R.id.chat_popwindow_btn, "欢迎");
        await(() -> chat(hostScreen, R.id.chat_for_audi_rv).contains("欢迎"));
        // The host's own reply is now the newer row, but row finds the viewer's message by its
        // text, so the mute still targets the viewer.
        mute(hostScreen, R.id.chat_for_audi_rv, "老师好");
    }

    @Test
    public void viewerAsksAQuestionTheHostSees() throws Exception {
        LivingActivity hostScreen = goLive(host, "周末亲子课");
        long roomId = hostScreen.getIntent().getLongExtra("roomId", 0);
        LivingActivity viewerScreen = enter(viewer, roomId);

        send(viewerScreen, R.id.ask_popwindow_et, R.id.ask_popwindow_btn, "孩子几点睡合适？");
        await(() -> chat(hostScreen, R.id.chat_audi_rv).contains("孩子几点睡合适？"));
        // The question is saved on the server too, as one row of the asks table.
        await(() -> Store.table("asks").size() == 1);
        // find with an always-true filter returns the single row.
        assertEquals(viewer.id(), Store.table("asks").find(a -> true).get("userId"));
        // A question never goes into the general chat list.
        assertFalse(chat(hostScreen, R.id.chat_for_audi_rv).contains("孩子几点睡合适？"));
    }

    @Test
    public void hostEndsTheLiveAndSeesTheSummary() throws Exception {
        LivingActivity hostScreen = goLive(host, "周末亲子课");
        long roomId = hostScreen.getIntent().getLongExtra("roomId", 0);
        use(viewer);
        // Pulling the stream as the viewer without opening a screen is enough for the server to
        // count one watcher, which the summary then shows.
        TestBackend.call(LiteApi.getLitePullUrl(viewer.token, roomId));

        use(host);
        hostScreen.findViewById(R.id.video_close).performClick();
        // Ending the live needs a confirm in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        await(hostScreen::isFinishing);
        // Closing the live starts the summary screen, which the test then launches itself.
        Intent summary = shadowOf(hostScreen).getNextStartedActivity();
        assertEquals(FinishLiteActivity.class.getName(), summary.getComponent().getClassName());
        FinishLiteActivity finish = launch(FinishLiteActivity.class, summary).get();
        assertEquals("1", ((TextView) finish.findViewById(R.id.lite_finish_numbers)).getText().toString());
        // The summary's title is the family's name, not the live's title.
        assertEquals("小明家", ((TextView) finish.findViewById(R.id.lite_finish_title)).getText().toString());
        Map<String, Object> room = Store.table("liveRooms").get(roomId);
        // After the end the room's status in the store is -1.
        assertEquals(-1, room.get("status"));
    }

    @Test
    public void viewerReportsTheRoom() throws Exception {
        long roomId = goLive(host, "周末亲子课").getIntent().getLongExtra("roomId", 0);
        LivingActivity viewerScreen = enter(viewer, roomId);

        viewerScreen.findViewById(R.id.living_report).performClick();
        // The report button opens a popup, and this entry in it starts ReportActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_add_direc).performClick();
        ReportActivity report = launch(ReportActivity.class, shadowOf(viewerScreen).getNextStartedActivity()).get();
        ((EditText) report.findViewById(R.id.lite_content)).setText("直播内容不适合孩子");
        ((EditText) report.findViewById(R.id.lite_contact)).setText("13800000002");
        report.findViewById(R.id.lite_report_btn).performClick();
        // The thank-you toast follows the server's answer.
        await(() -> "已经举报哦，感谢您的监督，我们将尽快处理".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, Object> stored = Store.table("liveReports").find(r -> true);
        assertEquals(roomId, stored.get("roomId"));
        assertEquals("直播内容不适合孩子", stored.get("content"));
        assertEquals(viewer.id(), stored.get("userId"));
    }

    @Test
    public void viewerSharesTheRoomToWechat() throws Exception {
        long roomId = goLive(host, "周末亲子课").getIntent().getLongExtra("roomId", 0);
        LivingActivity viewerScreen = enter(viewer, roomId);

        viewerScreen.findViewById(R.id.living_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog hides the friend option for this room.
        assertEquals(View.GONE, share.findViewById(R.id.lite_share_dialog_friend).getVisibility());
        share.findViewById(R.id.lite_share_dialog_wechat).performClick();
        // Tapping WeChat closes the dialog at once, before the server records the share.
        assertFalse(share.isShowing());
        await(() -> Store.table("shares").size() == 1);
        // The share is stored with platform 1 for WeChat.
        assertEquals(1, Store.table("shares").find(r -> true).get("platform"));
        // With WeChat not installed on the test device, the app shows its not-installed toast
        // after recording the share.
        await(() -> viewerScreen.getString(com.galvotra.daiwa.R.string.wechat_uninstalled).equals(ShadowToast.getTextOfLatestToast()));
    }
}
