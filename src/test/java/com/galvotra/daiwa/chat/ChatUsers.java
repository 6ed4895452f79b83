package com.galvotra.daiwa.chat;

import android.os.Looper;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.FriendShipApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.message.rongyun.RyConnection;
import com.galvotra.daiwa.user.friend.FriendUtils;
import com.galvotra.daiwa.user.login.LoginUtils;

import java.time.Duration;
import java.util.concurrent.Callable;

import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.CacheUtils;
import dk.zenvenix.utils.StringUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongServer;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the chat and friend screens: users on the stub server, switching the logged-in
 * user (as LoginUtils stores a login and connects the chat), friendships and waiting for answers.
 */
public final class ChatUsers extends BaseUserInfoUtils {

    /** Empty server and chat service. */
    public static void start() {
        TestBackend.start();
        RongServer.reset();
        RongIMClient.getInstance().logout();
    }

    /** Registers a user with this phone and nickname. */
    public static LoginResult.DataBean add(String phone, String nickname) throws Exception {
        LoginResult.DataBean login = TestBackend.register(phone);
        Store.table("users").get(Long.parseLong(login.getImId())).put("nickname", nickname);
        return login;
    }

    public static long id(LoginResult.DataBean login) {
        return Long.parseLong(login.getImId());
    }

    /** Logs in as this user: stores the login, connects the chat and loads the friend list. */
    public static void use(final LoginResult.DataBean login) throws Exception {
        SPUtils.getEditor().putInt("login_type", LoginUtils.LOGIN_TYPE_NORMAL)
                .putString("dw_user_token", login.getToken())
                .putString("dw_user_im_token", login.getImToken())
                .putString("dw_user_im_id", login.getImId()).commit();
        UserInfoResult info = TestBackend.call(UserApi.myInfo(login.getToken()));
        SPUtils.getEditor().putString("dw_user_info", StringUtils.serialize2(info.getData())).commit();
        sUserInfo = info.getData();
        RyConnection.getInstance().connect();
        // the previous user's cached friends must not answer isFriend() for this one
        CacheUtils.getObjectCache().delete("friend_list");
        FriendUtils.friends();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.getImId().equals(RongIMClient.getInstance().getCurrentUserId())
                        && CacheUtils.getObjectCache().get("friend_list", null) != null;
            }
        });
        idle(500);
    }

    /** requester asks friend, friend agrees (through the server). */
    public static void befriend(LoginResult.DataBean requester, LoginResult.DataBean friend) {
        TestBackend.call(FriendShipApi.apply(requester.getToken(), id(friend), "hi"));
        TestBackend.call(FriendShipApi.reply(friend.getToken(), id(requester), 4));
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(20);
        }
    }

    /** Runs the main looper (its clock too) for about this many milliseconds, letting server answers arrive. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    /** Lays the list out and returns its rows' views (XRecyclerView's own header row included). */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** The texts of the views with this id in the list's rows. */
    public static String texts(RecyclerView list, int id) {
        StringBuilder sb = new StringBuilder();
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                sb.append(view.getText()).append(';');
            }
        }
        return sb.toString();
    }

    /** The row of the list whose view with this id shows the text. */
    public static android.view.View row(RecyclerView list, int id, String text) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null && text.contentEquals(view.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A family the owner creates ("小宝家"), which the member joins; returns its id. */
    public static long family(LoginResult.DataBean owner, LoginResult.DataBean member) {
        BabyResult baby = new BabyResult();
        baby.setBabyNick("小宝家");
        baby.setRelation("妈妈");
        baby.setBirthDay(System.currentTimeMillis() - 400L * 24 * 3600_000L);
        FamilyInfoResult family = TestBackend.call(BabyApi.create(owner.getToken(), baby));
        long familyId = family.getData().getBaby().get_id();
        StringResult code = TestBackend.call(RelationApi.createInviteCode(owner.getToken(), familyId, 3, "", 3600));
        TestBackend.call(RelationApi.followBaby(member.getToken(), code.getData()));
        return familyId;
    }

    /** A post stored on the server, as if published earlier; returns its id. */
    public static long post(long familyId, LoginResult.DataBean author, String content) {
        long now = System.currentTimeMillis();
        return (Long) Store.table("posts").insert(Store.row("babyId", familyId, "userId", id(author),
                "content", content, "timestamp", now, "createTime", now, "updateTime", now, "sortBy", now,
                "choiceness", 0, "order", 0, "talk", 1, "shareCnt", 0)).get("_id");
    }
}
