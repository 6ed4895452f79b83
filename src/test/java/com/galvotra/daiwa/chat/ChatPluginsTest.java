/*
 * Robolectric tests for the chat input panel's plugins: transferring a coupon, sending a recorded
 * video and sending a nearby place. setUp starts ChatUsers, adds Alice and Bob as friends and
 * connects as Alice. Each test clicks a plugin in Alice's chat with Bob through clickPlugin. It
 * hands the picker's result back to the ChatActivity with receiveResult and waits for the send. It
 * then switches to Bob and checks the stored message and the screen that tapFirstMessage opens
 * from it.
 */
package com.galvotra.daiwa.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotra.daiwa.MapActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.VideoRecorderActivity;
import com.galvotra.daiwa.launcher.Screens;
import com.galvotra.daiwa.lib.net.result.CunponResult;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.message.rongyun.message.ShareOrSendCunponMessage;
import com.galvotra.daiwa.message.rongyun.message.VideoMessage;
import com.galvotra.daiwa.videoSelector.MediaInfo;
import com.galvotra.daiwa.voucher.activigty.CunponDesActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;
import stubserver.PlaceHandler;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatPluginsTest {

    /**
     * Writes size zero bytes to a file of this name in the cache directory, replacing any earlier
     * one, and returns its absolute path.
     */
    private static String file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file.getAbsolutePath();
    }

    private LoginResult.DataBean alice;
    private LoginResult.DataBean bob;

    /**
     * Each test starts from a fresh ChatUsers state with Alice connected and already Bob's friend.
     */
    @Before
    public void setUp() throws Exception {
        ChatUsers.start();
        alice = ChatUsers.add("13800000001", "Alice");
        bob = ChatUsers.add("13800000002", "Bob");
        ChatUsers.befriend(alice, bob);
        ChatUsers.use(alice);
    }

    /** Taps the input panel's plugin with this title; returns the screen it starts for its result. */
    private static ShadowActivity.IntentForResult clickPlugin(ChatActivity chat, String title, Class<?> screen) {
        ViewGroup panel = chat.findViewById(R.id.rc_extension);
        // The plugin grid is expected at child 0 of the panel's child 1, and each plugin item
        // keeps its title TextView at child 1; a different layout breaks these casts.
        ViewGroup plugins = (ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
        for (int i = 0; i < plugins.getChildCount(); i++) {
            if (title.equals(((TextView) ((ViewGroup) plugins.getChildAt(i)).getChildAt(1)).getText().toString())) {
                plugins.getChildAt(i).performClick();
                // The first plugin whose title matches is clicked, and the activity it started for
                // a result must be the expected screen.
                ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
                assertEquals(screen.getName(), started.intent.getComponent().getClassName());
                return started;
            }
        }
        // Reached only when no plugin carries this title.
        throw new AssertionError("no plugin " + title);
    }

    /** Taps the content of the first message in the connected user's chat with this user; returns the screen it starts. */
    private static Intent tapFirstMessage(LoginResult.DataBean with, String title, Class<?> screen) {
        // A fresh chat is opened, and its message list is measured and laid out at 1000 by 2000 by
        // hand so that its rows exist as children.
        ChatActivity chat = ChatTest.openChat(with, title);
        ListView messages = chat.findViewById(R.id.rc_layout_msg_list);
        messages.measure(0, 0);
        messages.layout(0, 0, 1000, 2000);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) messages.getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(1).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void sendACouponInAChatThenTheFriendOpensIt() throws Exception {
        ChatActivity chat = ChatTest.openChat(bob, "Bob");
        ShadowActivity.IntentForResult pick = clickPlugin(chat, "转让优惠券", CunponSendListActivity.class);
        // The coupon picker receives Bob's user id under the userId extra.
        assertEquals(ChatUsers.id(bob), pick.intent.getLongExtra("userId", 0));
        // The coupon has _id 5 and vId 9; the detail screen opened below receives 9, so it is
        // keyed by vId.
        CunponResult coupon = new Gson().fromJson("{\"_id\":5,\"vId\":9,\"babyId\":3,\"title\":\"满100减20\",\"babyNick\":\"小宝家\"}", CunponResult.class);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("datas", coupon));
        // The send is asynchronous, so the test idles for 200 before switching users.
        ChatUsers.idle(200);

        // After switching to Bob, history(alice) returns Bob's chat with Alice, oldest first, so
        // index 0 is the coupon card.
        ChatUsers.use(bob);
        ShareOrSendCunponMessage card = (ShareOrSendCunponMessage) ChatTest.history(alice).get(0).getContent();
        assertEquals("满100减20", card.getTitle());
        assertEquals(9, tapFirstMessage(alice, "Alice", CunponDesActivity.class).getLongExtra("cunponId", 0));
    }

    @Test
    public void recordAVideoInAChatThenTheFriendPlaysIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ChatActivity chat = ChatTest.openChat(bob, "Bob");

        ShadowActivity.IntentForResult record = clickPlugin(chat, "小视频", VideoRecorderActivity.class);
        MediaInfo clip = new MediaInfo();
        // Two real files are written (2048 and 512 bytes) so that the clip and its thumbnail exist
        // on disk.
        clip.filePath = file("clip.mp4", 2048);
        clip.thumbnailPath = file("clip.jpg", 512);
        // A duration of 6000 arrives as a videoTime of 6, so the message carries whole seconds.
        clip.duration = 6000;
        clip.width = 540;
        clip.height = 960;
        shadowOf(chat).receiveResult(record.intent, Activity.RESULT_OK, new Intent().putExtra("mediaInfo", clip));
        // The test waits until Alice's copy in her chat with Bob is SENT before it switches to
        // Bob.
        ChatUsers.waitFor(() -> ChatTest.history(bob).get(0).getSentStatus() == Message.SentStatus.SENT);
        ChatUsers.use(bob);
        VideoMessage video = (VideoMessage) ChatTest.history(alice).get(0).getContent();
        assertTrue(video.getVideoUrl(), video.getVideoUrl().startsWith("http://127.0.0.1"));
        assertEquals(6, video.getVideoTime());
        tapFirstMessage(alice, "Alice", VideoActivity.class);
    }

    @Test
    public void sendAPlaceNearMeInAChatThenTheFriendOpensItOnTheMap() throws Exception {
        // Two places are registered with the stub; the phone set below at 39.9085, 116.3975 is
        // nearest the first one.
        PlaceHandler.place(39.9087, 116.3975, "title", "天安门广场", "address", "东长安街", "city", "北京市");
        PlaceHandler.place(39.9163, 116.3972, "title", "故宫博物院", "address", "景山前街4号", "city", "北京市");
        ChatActivity chat = ChatTest.openChat(bob, "Bob");
        ShadowActivity.IntentForResult pick = clickPlugin(chat, "位置", ChatSelectLocationActivity.class);
        ChatSelectLocationActivity picker = Robolectric.buildActivity(ChatSelectLocationActivity.class, pick.intent).setup().get();
        Screens.phoneAt(39.9085, 116.3975, "北京市");
        // the places near the phone, the nearest first (and again on top, as where the map stands)
        RecyclerView places = picker.findViewById(R.id.chat_select_location_list);
        // The names are joined with ";" in list order: the nearest place twice (the map position
        // on top, then the list), then the farther one.
        ChatUsers.waitFor(() -> ChatUsers.texts(places, R.id.chat_select_location_item_location_name).equals("天安门广场;天安门广场;故宫博物院;"));
        ChatUsers.row(places, R.id.chat_select_location_item_location_name, "故宫博物院").performClick();
        picker.findViewById(R.id.id_right_text_btn).performClick();
        // The picker's result code and intent are handed to the chat by hand, as if the picker had
        // returned.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ChatUsers.idle(200);

        ChatUsers.use(bob);
        assertEquals("故宫博物院", ((LocationMessage) ChatTest.history(alice).get(0).getContent()).getPoi());
        Intent map = tapFirstMessage(alice, "Alice", MapActivity.class);
        // The map receives the exact stored coordinates, so a delta of 0 is used.
        assertEquals(39.9163, map.getDoubleExtra("latitude", 0), 0);
        assertEquals(116.3972, map.getDoubleExtra("longitude", 0), 0);
        assertEquals("故宫博物院", map.getStringExtra("name"));
    }
}
