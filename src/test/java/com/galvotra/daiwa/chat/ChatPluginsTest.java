package com.galvotra.daiwa.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotra.daiwa.MapActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.VideoRecorderActivity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatPluginsTest {

    private static String file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file.getAbsolutePath();
    }

    private LoginResult.DataBean alice;
    private LoginResult.DataBean bob;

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
        ViewGroup plugins = (ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
        for (int i = 0; i < plugins.getChildCount(); i++) {
            if (title.equals(((TextView) ((ViewGroup) plugins.getChildAt(i)).getChildAt(1)).getText().toString())) {
                plugins.getChildAt(i).performClick();
                ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
                assertEquals(screen.getName(), started.intent.getComponent().getClassName());
                return started;
            }
        }
        throw new AssertionError("no plugin " + title);
    }

    /** Taps the content of the first message in the connected user's chat with this user; returns the screen it starts. */
    private static Intent tapFirstMessage(LoginResult.DataBean with, String title, Class<?> screen) {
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
        assertEquals(ChatUsers.id(bob), pick.intent.getLongExtra("userId", 0));
        CunponResult coupon = new Gson().fromJson("{\"_id\":5,\"vId\":9,\"babyId\":3,\"title\":\"满100减20\",\"babyNick\":\"小宝家\"}", CunponResult.class);
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("datas", coupon));
        ChatUsers.idle(200);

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
        clip.filePath = file("clip.mp4", 2048);
        clip.thumbnailPath = file("clip.jpg", 512);
        clip.duration = 6000;
        clip.width = 540;
        clip.height = 960;
        shadowOf(chat).receiveResult(record.intent, Activity.RESULT_OK, new Intent().putExtra("mediaInfo", clip));
        ChatUsers.waitFor(() -> ChatTest.history(bob).get(0).getSentStatus() == Message.SentStatus.SENT);
        ChatUsers.use(bob);
        VideoMessage video = (VideoMessage) ChatTest.history(alice).get(0).getContent();
        assertTrue(video.getVideoUrl(), video.getVideoUrl().startsWith("http://127.0.0.1"));
        assertEquals(6, video.getVideoTime());
        tapFirstMessage(alice, "Alice", VideoActivity.class);
    }

    @Test
    public void sendMyLocationInAChatThenTheFriendOpensItOnTheMap() throws Exception {
        ChatActivity chat = ChatTest.openChat(bob, "Bob");
        ShadowActivity.IntentForResult pick = clickPlugin(chat, "位置", ChatSelectLocationActivity.class);
        // the place as the picker hands it back (its place search needs the map vendor's web service)
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("latitude", 39.9087)
                .putExtra("longitude", 116.3975).putExtra("address", "天安门广场")
                .putExtra("locuri", Uri.fromFile(new File(file("map.jpg", 1024))).toString()));
        ChatUsers.idle(200);

        ChatUsers.use(bob);
        assertEquals("天安门广场", ((LocationMessage) ChatTest.history(alice).get(0).getContent()).getPoi());
        Intent map = tapFirstMessage(alice, "Alice", MapActivity.class);
        assertEquals(39.9087, map.getDoubleExtra("latitude", 0), 0);
        assertEquals(116.3975, map.getDoubleExtra("longitude", 0), 0);
        assertEquals("天安门广场", map.getStringExtra("name"));
    }
}
