package com.galvotra.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.net.result.LiteOpenRoom;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.user.login.LoginUtils;
import com.galvotra.lite.liteutils.TecentConnection;
import com.galvotra.lite.view.LivingActivity;
import com.tencent.imsdk.ImServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dk.zenvenix.storage.sp.SPUtils;
import stubserver.Store;
import dk.zenvenix.utils.StringUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The live tests' users. All of them share this one process, so acting as a user (use) puts that
 * user's login and family back in place and logs the IM in as that user, like switching phones.
 */
final class LiveTestSupport extends BaseUserInfoUtils {

    /** One user's phone: its stored login and current family. */
    static final class Device {
        String token, imToken, tencentToken, imId;
        UserInfoResult.Data user;
        FamilyInfoResult.Data family;

        long id() {
            return user.get_id();
        }
    }

    static void start() {
        TestBackend.start();
        ImServer.reset();
        SPUtils.getEditor().clear().commit();
        sUserInfo = null;
        sCurrentFamilyInfo = null;
    }

    static Device login(String phone) throws Exception {
        Device device = new Device();
        device.user = TestBackend.login(phone);
        device.token = getAccessToken();
        device.imToken = getImToken();
        device.tencentToken = getTecentImToken();
        device.imId = getImId();
        return device;
    }

    /** Makes the user of device the logged-in user of the app and of the IM. */
    static void use(Device device) throws Exception {
        SPUtils.getEditor().putInt("login_type", LoginUtils.LOGIN_TYPE_NORMAL)
                .putString("dw_user_token", device.token)
                .putString("dw_user_im_token", device.imToken)
                .putString("dw_tencent_im_token", device.tencentToken)
                .putString("dw_user_im_id", device.imId)
                .putString("dw_user_info", StringUtils.serialize2(device.user))
                .putBoolean("living_status", false).commit();
        sUserInfo = device.user;
        if (device.family != null) {
            SPUtils.getEditor().putString("dw_current_family_info", StringUtils.serialize2(device.family))
                    .putLong("current_family_id", device.family.getBaby().get_id()).commit();
        } else {
            SPUtils.getEditor().remove("dw_current_family_info").remove("current_family_id").commit();
        }
        sCurrentFamilyInfo = device.family;
        TecentConnection.getInstance().login();
        idle();
    }

    /** host creates a family and becomes its guardian. */
    static void createFamily(Device host, String nick) throws Exception {
        use(host);
        BabyResult baby = new BabyResult();
        baby.setBabyNick(nick);
        baby.setBirthDay(System.currentTimeMillis());
        baby.setRelation("爸爸");
        baby.setAvatar("http://127.0.0.1:8080/files/avatar/" + nick + ".png");
        FamilyInfoResult created = TestBackend.call(BabyApi.create(host.token, baby));
        host.family = created.getData();
    }

    /** member joins host's family with role (2 administrator, 3 and up members) by an invite code. */
    static void join(Device host, Device member, int role) throws Exception {
        long familyId = host.family.getBaby().get_id();
        StringResult code = TestBackend.call(RelationApi.createInviteCode(host.token, familyId, role, "", 3600));
        TestBackend.call(RelationApi.followBaby(member.token, code.getData()));
        FamilyInfoResult info = TestBackend.call(RelationApi.relationBabyInfo(member.token, familyId));
        member.family = info.getData();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until condition holds (server answers come on other threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /**
     * Starts the activity with intent and lays it out. The live endpoints answer only after that
     * first frame (they wait for the rooms table held here), as a phone's network is slower than
     * its first frame.
     */
    static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        ActivityController<T> controller;
        synchronized (Store.table("liveRooms")) {
            controller = Robolectric.buildActivity(type, intent).setup();
            layout(controller.get().getWindow().getDecorView());
        }
        idle();
        return controller;
    }

    /** Measures and lays out view on a 1080x1920 screen. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** host opens the family's room and goes live with title from the live screen; returns that screen. */
    static LivingActivity goLive(Device host, String title) throws Exception {
        use(host);
        LiteOpenRoom room = TestBackend.call(LiteApi.openRoom(host.token));
        Intent intent = new Intent().putExtra("isAudience", false).putExtra("roomId", room.getData().get_id())
                .putExtra("liteTitle", title).putExtra("coverUrl", room.getData().getCoverUrl()).putExtra("isRecord", true);
        LivingActivity activity = launch(LivingActivity.class, intent).get();
        await(() -> LivingActivity.mLivePusher.isPushing());
        return activity;
    }

    /** viewer enters the room and opens it as the live lists do. */
    static LivingActivity enter(Device viewer, long roomId) throws Exception {
        use(viewer);
        LiteEnterRoom.DataBean data = ((LiteEnterRoom) TestBackend.call(LiteApi.getLitePullUrl(viewer.token, roomId))).getData();
        Intent intent = new Intent().putExtra("roomId", roomId).putExtra("liteTitle", data.getTitle())
                .putExtra("setMute", data.isSetMute()).putExtra("setOut", data.isSetOut()).putExtra("setClose", data.isSetClose())
                .putExtra("rtmp", data.getPullStreams().getRtmp()).putExtra("hls", data.getPullStreams().getHls())
                .putExtra("flv", data.getPullStreams().getFlv()).putExtra("watchNumbers", data.getMemberCnt())
                .putExtra("isAudience", true).putExtra("role", data.getRole());
        return launch(LivingActivity.class, intent).get();
    }

    /** A recorded live of title that host has going on the server (ended too when end); its room id. */
    static long liveOnServer(Device host, String title, boolean end) throws Exception {
        use(host);
        long roomId = ((LiteOpenRoom) TestBackend.call(LiteApi.openRoom(host.token))).getData().get_id();
        TestBackend.call(LiteApi.getLitePushUrl(host.token, roomId, true, title, "http://127.0.0.1:8080/files/cover.png", "0"));
        if (end) {
            TestBackend.call(LiteApi.stopLite(host.token, roomId));
        }
        return roomId;
    }

    /** Drags view's content by pixels, up when positive, with a finger that stops before it lets go. */
    static void drag(View view, int pixels) {
        int from = pixels > 0 ? 1800 : 200;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 540, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 540, from - pixels * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 540, from - pixels, 0));
    }

    /** Passes the result a screen set back to the screen that started it for a result. */
    static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The row of list whose texts include text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** The texts of all TextViews under root that are shown. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
