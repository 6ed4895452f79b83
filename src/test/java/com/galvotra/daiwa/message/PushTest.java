/*
 * Feeds push payloads into the app the way each channel delivers them, then checks the visible
 * effects. A payload arrives in one of four ways: an Intent to GXIntentService carrying UTF-8
 * payload bytes or a clientId, an Intent to a vendor receiver, an AppMessage to
 * PushMessageService, or an arrival Intent to SealNotificationReceiver. The checked effects are
 * BadgeUtils flags, posted notifications with their title and the selectPage extra of their tap
 * intent, alarms, EventBus events and rows in the stub server's Store. Tests whose handlers call
 * the server log in through TestBackend first, so a token is stored. The last test creates
 * MainService and checks that it uploads a kept task and reacts to a lost network.
 */
package com.galvotra.daiwa.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.galvotra.daiwa.MainService;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.alarm.AlarmModel;
import com.galvotra.daiwa.alarm.AlarmUtils;
import com.galvotra.daiwa.launcher.Screens;
import com.galvotra.daiwa.lib.constant.EventBusKeys;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.main.fragment.MessageFragment;
import com.galvotra.daiwa.message.rongyun.SealNotificationReceiver;
import com.galvotra.daiwa.setting.RemindSettingActivity;
import com.galvotra.daiwa.upload.async.AsyncUploadDBHelp;
import com.galvotra.daiwa.upload.async.FileType;
import com.galvotra.daiwa.upload.async.Function;
import com.galvotra.daiwa.upload.async.Task;
import com.galvotra.daiwa.upload.async.UploadWay;
import com.galvotra.daiwa.user.UserInfoUtils;

import com.galvotra.daiwa.lib.NotificationUtils;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.message.getui.GXIntentService;
import com.galvotra.daiwa.message.huaweiPush.HuaweiPushMessageReceiver;
import com.galvotra.daiwa.message.meizuPush.MeizuPushMessageReceiver;
import com.galvotra.daiwa.message.miPush.MiPushMessageReceiver;
import com.galvotra.daiwa.message.oppoPush.PushMessageService;
import com.galvotra.daiwa.message.vivoPush.VivoPushMessageReceiverImpl;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.storage.sp.SPUtils;
import io.rong.imlib.model.Conversation;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;
import q.rorbin.badgeview.QBadgeView;
import stubserver.Sessions;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes reach their handlers through the Getui service and the vendor receivers; the handlers
 * set the badges and post the notifications, whose tap opens the main screen on the push's tab.
 * Chat pushes follow the reminder setting; the background service resumes kept uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The application context, set again before each test and shared by the helper methods.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Screens.freshPhone();
        // Initialised for each test with this test's application before any push arrives.
        NotificationUtils.init(app);
    }

    private void getui(String json) {
        // The body is passed as UTF-8 bytes under the payload extra.
        Intent intent = new Intent(app, GXIntentService.class).putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        // Creates the service and delivers one start command with flags 0 and start id 1. It then
        // idles the main looper so work posted by the handler, such as notifications, runs before
        // the test asserts.
        Robolectric.buildService(GXIntentService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        // All notifications recorded by the shadow NotificationManager. last() takes the final
        // entry of this list as the newest one.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification last() {
        List<Notification> all = notifications();
        // Throws on an empty list, so it is only called after a push that posts a notification.
        return all.get(all.size() - 1);
    }

    private static String title(Notification notification) {
        // String.valueOf turns a missing title into the text "null" instead of throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void clientIdIsBoundOnTheServer() throws Exception {
        // The user and session are written straight into the stub Store instead of going through
        // the SMS login, because the bind only needs a stored token.
        long userId = (Long) Store.table("users").insert(Store.row("nickname", "Ann")).get("_id");
        String token = (String) Sessions.create(userId).get("token");
        SPUtils.getEditor().putString("dw_user_token", token).commit();

        // An Intent with a clientId and no payload makes the service report the id. The bind
        // reaches the server later, so the test waits for the pushBinds row.
        Robolectric.buildService(GXIntentService.class, new Intent().putExtra("clientId", "cid-42")).create().startCommand(0, 1);
        // The Long from the row is unboxed before == compares it with the primitive userId, so
        // rows match by value.
        Screens.waitFor(() -> Store.table("pushBinds").find(b -> ((Long) b.get("userId")) == userId) != null);
        assertEquals("cid-42", Store.table("pushBinds").find(b -> ((Long) b.get("userId")) == userId).get("clientId"));
        // The id is also kept on the device side.
        assertEquals("cid-42", PushUtils.getDeviceId());
    }

    @Test
    public void eachKindOfPayloadReachesItsHandler() {
        // Read first, so the assertion below checks only the increase of one, whatever value the
        // count held before.
        int before = NotificationUtils.badgeCount;
        getui("{\"action\":\"ftMsg\",\"familyNick\":\"Home\",\"sound\":1}");
        assertTrue(BadgeUtils.isHaveNewMessage());
        Notification message = last();
        assertEquals("Home有互动消息了", title(message));
        // selectPage is the tab the tap opens: 1 for this interaction message and 0 for the feed
        // post below. -1 is the default that would mean the extra is missing.
        assertEquals(1, shadowOf(message.contentIntent).getSavedIntent().getIntExtra("selectPage", -1));
        assertEquals(before + 1, NotificationUtils.badgeCount);

        getui("{\"action\":\"firstTime\",\"userNick\":\"Ann\",\"familyNick\":\"Home\",\"familyId\":7,\"avatar\":\"a.png\"}");
        assertTrue(BadgeUtils.isHaveBadgeNewsFeed());
        Notification feed = last();
        assertEquals("Ann又在Home发布记录啦", title(feed));
        assertEquals(0, shadowOf(feed.contentIntent).getSavedIntent().getIntExtra("selectPage", -1));

        // A customTask update sets both the main-screen plan flag and the plan flag of family 7,
        // the family named in the payload.
        getui("{\"action\":\"customTask\",\"type\":\"update\",\"familyId\":7,\"familyNick\":\"Home\",\"sound\":1,"
                + "\"session\":{\"selectDate\":\"1600000000000\"}}");
        assertTrue(BadgeUtils.isMainHaveNewPlan());
        assertTrue(BadgeUtils.isFamilyHaveNewPlan(7));
        // The title is checked by its start only, so anything after 喊你啦 does not matter here.
        assertTrue(title(last()).startsWith("Home喊你啦"));

        // For family, friend and system pushes only the badge flags are checked, not
        // notifications.
        getui("{\"action\":\"family\",\"type\":\"2\"}");
        assertTrue(BadgeUtils.isHaveNewFamilyMessage());

        getui("{\"action\":\"friend\",\"type\":\"3\"}");
        assertTrue(BadgeUtils.isHaveNewFriendMessage());

        getui("{\"action\":\"system\",\"type\":\"0\"}");
        assertTrue(BadgeUtils.isHaveNewSystemMessage());
    }

    @Test
    public void aDeletedPlanPushRemovesItsAlarm() throws Exception {
        // Logs in so that UserInfoUtils.getUserId gives the user id the alarm is stored and looked
        // up under.
        TestBackend.login("13700137013");
        AlarmUtils alarms = AlarmUtils.getInstance(app);
        // The alarm is stored under id 5, the id existAlarm checks and the push's session.tId
        // names. Its time is one hour ahead, 3600000 ms.
        alarms.addNotification(new AlarmModel(UserInfoUtils.getUserId(), 7, 5, 5, "Walk", "Home", System.currentTimeMillis() + 3600000, 1));
        assertTrue(alarms.existAlarm(UserInfoUtils.getUserId(), 5));
        getui("{\"action\":\"customTask\",\"type\":\"delete\",\"familyId\":7,\"userId\":99,\"familyNick\":\"Home\","
                + "\"session\":{\"selectDate\":\"1600000000000\",\"tId\":5}}");
        assertFalse(alarms.existAlarm(UserInfoUtils.getUserId(), 5));
    }

    @Test
    public void vendorChannelsHandTheirPayloadsToTheSameHandlers() {
        // Each flag is cleared first, so each assertion shows that the receiver just called set
        // it, not an earlier push.
        BadgeUtils.setHaveNewSystemMessage(false);
        // This receiver takes the body as UTF-8 bytes under msg. The receivers below take a String
        // under content or message, or an AppMessage.
        new HuaweiPushMessageReceiver().onReceive(app, new Intent().putExtra("msg",
                "{\"action\":\"system\",\"type\":\"0\"}".getBytes(StandardCharsets.UTF_8)));
        assertTrue(BadgeUtils.isHaveNewSystemMessage());

        BadgeUtils.setHaveNewFamilyMessage(false);
        new MiPushMessageReceiver().onReceive(app, new Intent().putExtra("content", "{\"action\":\"family\",\"type\":\"3\"}"));
        assertTrue(BadgeUtils.isHaveNewFamilyMessage());

        BadgeUtils.setHaveNewFriendMessage(false);
        new MeizuPushMessageReceiver().onReceive(app, new Intent().putExtra("message", "{\"action\":\"friend\",\"type\":\"2\"}"));
        assertTrue(BadgeUtils.isHaveNewFriendMessage());

        BadgeUtils.setHaveNewMessage(false);
        new VivoPushMessageReceiverImpl().onReceive(app, new Intent().putExtra("content", "{\"action\":\"ftMsg\",\"familyNick\":\"Home\"}"));
        assertTrue(BadgeUtils.isHaveNewMessage());

        BadgeUtils.setHaveNewFamilyMessage(false);
        new PushMessageService().processMessage(app, new com.coloros.mcssdk.mode.AppMessage("{\"action\":\"family\",\"type\":\"6\"}"));
        assertTrue(BadgeUtils.isHaveNewFamilyMessage());
    }

    /**
     * Collects every EventBusMessage posted while it is registered. The test thread reads the list
     * after waitFor.
     */
    public static class Events {
        final List<EventBusMessage> got = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBusMessage message) {
            got.add(message);
        }
    }

    @Test
    public void serverPushRefetchesTheChangedFamily() throws Exception {
        TestBackend.login("13700137010");
        BabyResult baby = new BabyResult();
        baby.setBabyNick("小宝");
        baby.setRelation("爸爸");
        // The family is created through the API with the logged-in token, so it exists on the
        // server for the refetch to find.
        long familyId = TestBackend.<FamilyInfoResult>call(BabyApi.create(UserInfoUtils.getAccessToken(), baby)).getData().getBaby().get_id();
        Events events = new Events();
        // Registered before the push so the event posted by the refetch is not missed.
        EventBusUtils.register(events);
        getui("{\"action\":\"server\",\"type\":\"babyInfoUpdate\",\"familyId\":" + familyId + "}");
        // The refetch goes through the server, so the event arrives after the getui call has
        // returned.
        Screens.waitFor(() -> !events.got.isEmpty());
        EventBusUtils.unRegister(events);
        // Only the first event is checked. It must carry the family-info success key and the
        // refetched family under familyInfo.
        assertEquals(EventBusKeys.REQUEST_FAMILY_INFO_SUCCESS, events.got.get(0).getKey());
        assertEquals("小宝", ((FamilyInfoResult.Data) events.got.get(0).get("familyInfo")).getBaby().getBabyNick());
    }

    // the QBadgeView the screen bound to the message tab
    private static String messageTabBadge(MainActivity main) {
        // The badge is found by type among the children of the parent of message_selector_badge.
        // Null means no QBadgeView is there.
        ViewGroup holder = (ViewGroup) main.findViewById(R.id.message_selector_badge).getParent();
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof QBadgeView) {
                return ((QBadgeView) holder.getChildAt(i)).getBadgeText();
            }
        }
        return null;
    }

    @Test
    public void tappingAMessageNotificationOpensTheMessageTab() throws Exception {
        TestBackend.login("13700137011");
        // The activity stays running after setup, so the pushes below update the live screen and
        // the tap can be handed to it as a new intent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        getui("{\"action\":\"ftMsg\",\"familyNick\":\"Home\",\"sound\":1}");
        // The message push shows 新 on the message tab's badge.
        assertEquals("新", messageTabBadge(main));
        // Kept before the next push so that its content intent is the one tapped.
        Notification message = last();
        // a later push of another kind leaves the message notification's tab alone
        getui("{\"action\":\"firstTime\",\"userNick\":\"Ann\",\"familyNick\":\"Home\",\"familyId\":7}");

        // Sending the PendingIntent queues an activity start. Starts of other activities may be
        // queued first, so the loop skips them until it reaches MainActivity's.
        message.contentIntent.send();
        Intent tap;
        do {
            tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!MainActivity.class.getName().equals(tap.getComponent().getClassName()));
        // MainActivity is single-task: the tap reaches the running screen
        controller.newIntent(tap);
        Screens.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof MessageFragment && !f.isHidden()) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(((RadioButton) main.findViewById(R.id.message_selector)).isChecked());
        // Runs the rest of the lifecycle so the activity is torn down before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void chatPushShowsOnlyWhileNewMessageRemindersAreOn() {
        // A private chat push from u2 named Ann, turned into the arrival Intent that the receiver
        // gets.
        Intent push = new PushNotificationMessage(Conversation.ConversationType.PRIVATE, "u2", "Ann", "hello")
                .toIntent(PushMessageReceiver.ACTION_ARRIVED, app.getPackageName());
        // The setting is changed by clicking the switch on the real settings screen.
        RemindSettingActivity settings = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        CompoundButton remind = settings.findViewById(R.id.new_message_notify_btn);
        // The switch may start in either state, so it is clicked only when on; after that, the
        // single click below turns it on.
        if (remind.isChecked()) {
            remind.performClick();
        }
        new SealNotificationReceiver().onReceive(app, push);
        // With reminders off, nothing is posted.
        assertEquals(0, notifications().size());

        remind.performClick();
        new SealNotificationReceiver().onReceive(app, push);
        // With reminders on, the notification's title is the sender's name.
        assertEquals("Ann", title(last()));
    }

    @Test
    public void mainServiceResumesAKeptUploadAndWatchesTheNetwork() throws Exception {
        UserInfoResult.Data user = TestBackend.login("13700137012");
        // A 1024-byte file in the cache dir; its length is passed to the task as the file size.
        File picture = new File(app.getCacheDir(), "kept.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[1024]);
        }
        // The task is written straight into the upload database as an image task of the logged-in
        // user. The trailing JSON repeats the size 1024 with 10 by 10 dimensions.
        AsyncUploadDBHelp.insertUploadTasks(Collections.singletonList(new Task(0, picture.getPath(), null, "kept.jpg", 0, 901, 7,
                user.get_id(), picture.length(), 0, 0, Function.FIRST.getValue(), FileType.IMAGE.getValue(), 0, 0, 0,
                UploadWay.DEFAULT.getValue(), "{\"size\":1024,\"w\":10,\"h\":10}")));

        // Only create is called, with no start command; the test then waits for an image row in
        // the server's files table.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        Screens.waitFor(() -> Store.table("files").find(f -> "image".equals(f.get("kind"))) != null);

        // A connectivity broadcast carrying a disconnected Wi-Fi NetworkInfo, which the service is
        // expected to answer with the no-network toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
                        NetworkInfo.State.DISCONNECTED)));
        // Idled so work posted for the broadcast runs before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请检查网络环境！", ShadowToast.getTextOfLatestToast());
        // Destroyed so the service does not carry over into later tests.
        service.destroy();
    }
}
