package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Endpoints of the home tab and family management: families, members and roles, invite codes,
 * applications, settings, hot search words, invite rewards, statistics, rankings and
 * recommendations. Everything is kept in memory; statistics and rankings are counted from the
 * stored members and from the posts and tasks other handlers keep (see {@link Activity}).
 */
public class FamilyHandler implements StubServer.Routes {

    public static final String[] PATHS = {
            "/active/invite/set", "/active/invite/update", "/active/invite/del", "/active/inviteTemp/set",
            "/active/inviteTemp/update",
            "/active/invite/get", "/active/invite/getAll", "/active/invite/vouchers",
            "/active/inviteTemp/get", "/active/inviteTemp/vouchers", "/app/firstPage",
            "/article/black/list", "/article/set/black", "/baby/addKeyword", "/baby/addWord",
            "/baby/agreeInvite", "/baby/background", "/baby/create", "/baby/delKeyword", "/baby/delWord",
            "/baby/getInviteDesc", "/baby/getPublicInfo", "/baby/getRewardRule", "/baby/keywords",
            "/baby/recommends", "/baby/search", "/baby/setInviteDesc", "/baby/setLiveSpeed",
            "/baby/setPubFirst", "/baby/setPubKeyword", "/baby/setPubLimit", "/baby/setPubTask",
            "/baby/setPubTimeLimit", "/baby/setRemark", "/baby/setRewardRule", "/baby/update",
            "/baby/updateKeyword", "/baby/words", "/first/countListByDay", "/first/countSearch",
            "/rank/family/lastMonth", "/rank/family/lastMonthMore", "/rank/family/lastWeek",
            "/rank/family/lastWeekMore", "/rank/family/prevMonth", "/rank/family/sumTop",
            "/rank/family/yesterday", "/rank/family/yesterdayMore", "/relation/apply", "/relation/applyList",
            "/relation/babyInfo", "/relation/beInviteUser/list", "/relation/cancel", "/relation/clean",
            "/relation/closeFirstTime", "/relation/countListByDay", "/relation/countSearch",
            "/relation/createInviteCode", "/relation/familyManager", "/relation/familyOne",
            "/relation/finance/manager", "/relation/followBaby", "/relation/get/fromUser",
            "/relation/invite/count", "/relation/inviteUser/list", "/relation/oneKeyFollow",
            "/relation/openFirstTime", "/relation/reply", "/relation/set/fromUser",
            "/relation/setFamilyOrder", "/relation/setFinance", "/relation/sound", "/relation/transRole",
            "/relation/updateHeadImg", "/relation/updateNickName", "/relation/user/originFamilys",
            "/tasks/countListByDay", "/tasks/countSearch", "/user/deleteUser", "/user/myBabys",
            "/user/removeFollowBaby", "/user/setNote", "/user/setRole"};

    // roles: 1 guardian, 2 administrator, 3-5 first level, 6 and up second level
    static final int GUARDIAN = 1, ADMIN = 2, FIRST_LEVEL = 3, SECOND_LEVEL = 6;
    static final long DAY = 24 * 3600_000L;

    public static class Family {
        public long id;
        public String babyNick, code, avatar, background, introduction, trade, relation, inviteDesc, rewardRule;
        public int sex, invite, firstLimit, firstTimeLimit, pubKeyword;
        public boolean closePubFirst, closePubTask, setLiveSpeed, live;
        public long birthDay, createTime, updateTime, createUser;
        public final List<String> words = new ArrayList<>();
        public final List<Map<String, Object>> keywords = new ArrayList<>();
    }

    public static class Relation {
        public long familyId, userId, fromUser, joinTime, leaveTime;
        public int role, sound, finance;
        public Integer first;
        public Long familyOrder;
        public String nickname, remark, headImg, note;
        public boolean black;

        boolean active() {
            return leaveTime == 0;
        }
    }

    static class Invite {
        long familyId, creator, expire;
        int role, usesLeft;
    }

    static class Application {
        String id;
        long familyId, userId, replier;
        String reason;
        int status;              // 0 waiting, 4 agreed, 5 refused
        boolean hiddenForApplicant;
        final List<Long> hiddenFor = new ArrayList<>();
    }

    static class Reward {
        String id, type, title;  // type "score" or "voucher"
        long userNum, value, sTime, eTime;
        boolean temp;
    }

    /** Everything this handler keeps, held in the server's Store so that StubServer.reset() drops it. */
    static final class State {
        final Map<Long, Family> families = new ConcurrentHashMap<>();
        /** Every membership, past ones included (leaveTime set), in joining order. */
        final List<Relation> relations = Collections.synchronizedList(new ArrayList<Relation>());
        final Map<String, Invite> invites = new ConcurrentHashMap<>();
        final Map<String, Application> applications = new ConcurrentHashMap<>();
        final Map<Long, List<Reward>> rewards = new ConcurrentHashMap<>();
        final AtomicLong ids = new AtomicLong(100000);
    }

    static State state() {
        Store.Table table = Store.table("familyState");
        synchronized (table) {
            Map<String, Object> row = table.find(r -> true);
            if (row == null) {
                row = table.insert(Store.row("state", new State()));
            }
            return (State) row.get("state");
        }
    }

    static final Random random = new Random();

    /**
     * What other handlers stored, counted per family for statistics and rankings. A handler that
     * keeps posts or tasks registers its store here; without one the counts are 0.
     */
    public interface Activity {
        /** Posts (or tasks) of the family made in [from, to): {userId, time} pairs. */
        List<long[]> published(long familyId, long from, long to);

        /** Comments in the family made in [from, to): {authorId, postAuthorId, time}. */
        List<long[]> comments(long familyId, long from, long to);

        /** Praises in the family made in [from, to): {userId, postAuthorId, time}. */
        List<long[]> praises(long familyId, long from, long to);

        /** Shares of the family's posts made in [from, to): {userId, postAuthorId, time}. */
        default List<long[]> shares(long familyId, long from, long to) {
            return new ArrayList<>();
        }

        /** The family's posts deleted in [from, to): {deleterId, postAuthorId, time}. */
        default List<long[]> deleted(long familyId, long from, long to) {
            return new ArrayList<>();
        }
    }

    public static volatile Activity posts;
    public static volatile Activity tasks;

    /** Today's plan tasks of a family as the home page lists them (BabyTaskListByNameGroup.NameGroupTask). */
    public interface Plans {
        List<Object> today(long familyId, long userId);
    }

    /** Set by the plan handler; without it the home page's plan notice lists no task. */
    public static volatile Plans plans;

    /** Turns live streaming on or off for a family, as the outside apply page does (the app itself can't). */
    public static void setLive(long familyId, boolean live) {
        state().families.get(familyId).live = live;
    }

    // ------------------------------------------------------------------ lookups other handlers use

    public static Relation relationOf(long familyId, long userId) {
        synchronized (state().relations) {
            for (Relation r : state().relations) {
                if (r.familyId == familyId && r.userId == userId && r.active()) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The family fields of a member's profile seen in the family: both roles, welfare post, blacklist. */
    public static void profileFields(long familyId, long viewer, long userId, Map<String, Object> data) {
        Relation r = relationOf(familyId, userId), mine = relationOf(familyId, viewer);
        data.put("role", r == null ? 0 : r.role);
        data.put("myRole", mine == null ? 0 : mine.role);
        data.put("finance", r == null ? 0 : r.finance);
        data.put("black", r != null && r.black ? 1 : 0);
    }

    public static List<Relation> members(long familyId) {
        List<Relation> list = new ArrayList<>();
        synchronized (state().relations) {
            for (Relation r : state().relations) {
                if (r.familyId == familyId && r.active()) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ dispatch

    @Override
    public void register(StubServer server) {
        for (String path : PATHS) {
            server.on("*", path, req -> {
                Call c = new Call(req);
                dispatch(c);
                return c.reply;
            });
        }
    }

    private void dispatch(Call c) throws IOException {
        String p = c.path;
        long me = c.userId();
        try {
            if (me == 0) {
                c.fail(ApiException.NOT_LOGGED_IN, "登录已失效，请重新登录");
                return;
            }
            if (p.startsWith("/rank/")) {
                rank(c, me, p.substring("/rank/family/".length()));
            } else if (p.startsWith("/active/")) {
                reward(c, me, p);
            } else if (p.endsWith("/countSearch") || p.endsWith("/countListByDay")) {
                statistics(c, p);
            } else {
                family(c, me, p);
            }
        } catch (NumberFormatException e) {
            c.fail(ApiException.MISSING_PARAM, "参数错误");
        }
    }

    private void family(Call c, long me, String p) throws IOException {
        long familyId = c.has("babyId") ? c.longArg("babyId") : p.equals("/baby/getPublicInfo") ? c.longArg("id") : 0;
        Family f = state().families.get(familyId);
        Relation mine = relationOf(familyId, me);
        switch (p) {
            case "/baby/create": {
                String nick = c.arg("babyNick");
                if (nick == null || nick.trim().isEmpty()) {
                    c.fail(ApiException.MISSING_PARAM, "请输入家的名称");
                    return;
                }
                f = new Family();
                f.id = state().ids.incrementAndGet();
                f.babyNick = nick.trim();
                f.birthDay = c.longArg("birthDay");
                f.avatar = c.arg("avatar");
                f.trade = c.arg("trade");
                f.relation = c.arg("relation");
                f.code = newCode(6);
                f.createTime = f.updateTime = System.currentTimeMillis();
                f.createUser = me;
                state().families.put(f.id, f);
                Relation r = join(f.id, me, GUARDIAN, 0);
                r.nickname = f.relation;
                c.ok(info(f, r, me));
                return;
            }
            case "/user/myBabys": {
                List<Relation> mineList = new ArrayList<>();
                synchronized (state().relations) {
                    for (Relation r : state().relations) {
                        if (r.userId == me && r.active() && state().families.containsKey(r.familyId)) {
                            mineList.add(r);
                        }
                    }
                }
                // pinned families first, the latest pinned on top; the rest in joining order
                Collections.sort(mineList, new Comparator<Relation>() {
                    @Override
                    public int compare(Relation a, Relation b) {
                        long oa = a.familyOrder == null ? 0 : a.familyOrder, ob = b.familyOrder == null ? 0 : b.familyOrder;
                        return oa != ob ? Long.compare(ob, oa) : Long.compare(a.joinTime, b.joinTime);
                    }
                });
                List<Object> data = new ArrayList<>();
                for (Relation r : mineList) {
                    data.add(baby(state().families.get(r.familyId), me));
                }
                c.ok(data);
                return;
            }
            case "/baby/search": {
                String key = c.arg("search") == null ? "" : c.arg("search").trim();
                List<Object> data = new ArrayList<>();
                for (Family x : sortedFamilies()) {
                    if (!key.isEmpty() && (x.babyNick.contains(key) || String.valueOf(x.id).equals(key))) {
                        data.add(baby(x, me));
                    }
                }
                c.ok(data);
                return;
            }
            case "/baby/recommends": {
                String key = c.arg("search");
                List<Object> data = new ArrayList<>();
                for (Family x : recommended(c.arg("module"))) {
                    if (key == null || key.isEmpty() || x.babyNick.contains(key)) {
                        data.add(baby(x, me));
                    }
                }
                c.page(data, c.intArg("page", 1), c.intArg("size", 20));
                return;
            }
            case "/app/firstPage":
                firstPage(c, me, f, mine);
                return;
            case "/relation/followBaby":
                joinByCode(c, me, c.arg("code"));
                return;
            case "/relation/applyList":
                c.page(applyList(me), c.intArg("page", 1), c.intArg("size", 50));
                return;
            case "/relation/reply":
            case "/relation/clean":
                application(c, me, p);
                return;
        }
        if (f == null) {
            c.fail(20001, "家不存在");
            return;
        }
        switch (p) {
            case "/relation/babyInfo":
            case "/baby/getPublicInfo":
                c.ok(info(f, mine, me));
                return;
            case "/relation/oneKeyFollow": {
                if (mine != null) {
                    c.fail(20002, "您已在此家中");
                } else if (f.invite != 1) {
                    c.fail(20003, "加入此家需要申请");
                } else if (isBlack(f.id, me)) {
                    c.fail(20004, "您已被此家拉黑");
                } else {
                    Relation r = join(f.id, me, SECOND_LEVEL, 0);
                    c.ok(info(f, r, me), inviteUserExtra(r));
                }
                return;
            }
            case "/relation/apply": {
                if (mine != null) {
                    c.fail(20002, "您已在此家中");
                    return;
                }
                Application a = new Application();
                a.id = "A" + state().ids.incrementAndGet();
                a.familyId = f.id;
                a.userId = me;
                a.reason = c.arg("reason");
                state().applications.put(a.id, a);
                c.ok(null);
                return;
            }
        }
        if (mine == null) {
            c.fail(20005, "您不在此家中");
            return;
        }
        boolean guardian = mine.role == GUARDIAN;
        boolean admin = mine.role == GUARDIAN || mine.role == ADMIN;
        switch (p) {
            // ---------------------------------------------------------- family data
            case "/baby/update":
            case "/baby/background":
            case "/baby/agreeInvite":
            case "/baby/setPubFirst":
            case "/baby/setPubTask":
            case "/baby/setPubKeyword":
            case "/baby/setPubLimit":
            case "/baby/setPubTimeLimit":
            case "/baby/setLiveSpeed":
            case "/baby/setInviteDesc":
            case "/baby/setRewardRule":
                if (!guardian) {
                    c.fail(20006, "只有监护人可以修改");
                    return;
                }
                setting(c, f, p);
                return;
            case "/baby/getInviteDesc":
                c.ok(f.inviteDesc);
                return;
            case "/baby/getRewardRule":
                c.ok(f.rewardRule);
                return;
            case "/baby/words":
                c.ok(new ArrayList<>(f.words));
                return;
            case "/baby/addWord":
            case "/baby/delWord": {
                if (!admin) {
                    c.fail(20006, "只有管理员可以修改");
                    return;
                }
                String word = c.arg("word");
                if (p.equals("/baby/addWord") && !f.words.contains(word)) {
                    f.words.add(word);
                } else if (p.equals("/baby/delWord")) {
                    f.words.remove(word);
                }
                c.ok(null);
                return;
            }
            case "/baby/keywords":
                c.ok(f.keywords);
                return;
            case "/baby/addKeyword":
            case "/baby/updateKeyword":
            case "/baby/delKeyword":
                keyword(c, f, admin, p);
                return;
            // ---------------------------------------------------------- my relation
            case "/baby/setRemark":
                mine.remark = c.arg("remark");
                c.ok(null);
                return;
            case "/relation/updateNickName":
                mine.nickname = c.arg("nickname");
                c.ok(null);
                return;
            case "/relation/updateHeadImg":
                mine.headImg = c.arg("headImg");
                c.ok(null);
                return;
            case "/relation/sound":
                mine.sound = c.intArg("sound", 0);
                c.ok(null);
                return;
            case "/relation/setFamilyOrder":
                mine.familyOrder = mine.familyOrder == null ? System.currentTimeMillis() : null;
                c.ok(null);
                return;
            case "/relation/closeFirstTime":
                mine.first = 0;
                c.ok(null);
                return;
            case "/relation/openFirstTime":
                mine.first = 1;
                c.ok(null);
                return;
            case "/relation/get/fromUser":
                c.ok(mine.fromUser);
                return;
            case "/relation/set/fromUser": {
                long from = c.longArg("fromUser");
                if (mine.fromUser != 0) {
                    c.fail(20007, "已设置过邀请人");
                } else if (from == me || relationOf(f.id, from) == null) {
                    c.fail(20008, "该用户不是本家成员");
                } else {
                    mine.fromUser = from;
                    c.ok(null);
                }
                return;
            }
            case "/user/removeFollowBaby":
            case "/relation/cancel":
                leave(c, f, mine, p.equals("/relation/cancel"));
                return;
            // ---------------------------------------------------------- members
            case "/relation/familyOne": {
                String key = c.arg("search");
                List<Object> data = new ArrayList<>();
                for (Relation r : members(f.id)) {
                    if (!r.black && r.role >= FIRST_LEVEL && (key == null || key.isEmpty() || name(r).contains(key))) {
                        data.add(member(r));
                    }
                }
                c.page(data, c.intArg("page", 1), c.intArg("size", 50));
                return;
            }
            case "/relation/familyManager": {
                Map<String, List<Object>> data = new LinkedHashMap<>();
                data.put("1", new ArrayList<>());
                data.put("2", new ArrayList<>());
                for (Relation r : members(f.id)) {
                    if (r.role == GUARDIAN || r.role == ADMIN) {
                        data.get(String.valueOf(r.role)).add(member(r));
                    }
                }
                c.ok(data);
                return;
            }
            case "/relation/finance/manager": {
                List<Object> data = new ArrayList<>();
                for (Relation r : members(f.id)) {
                    if (r.finance == 10 || r.finance == 20) {
                        data.add(member(r));
                    }
                }
                c.ok(data);
                return;
            }
            case "/article/black/list": {
                List<Object> data = new ArrayList<>();
                for (Relation r : members(f.id)) {
                    if (r.black) {
                        data.add(member(r));
                    }
                }
                c.page(data, c.intArg("page", 1), c.intArg("size", 50));
                return;
            }
            case "/user/setRole":
            case "/relation/transRole":
            case "/user/deleteUser":
            case "/user/setNote":
            case "/article/set/black":
            case "/relation/setFinance":
                memberOperation(c, f, mine, p);
                return;
            // ---------------------------------------------------------- invites
            case "/relation/createInviteCode": {
                int role = c.intArg("role", FIRST_LEVEL);
                if (!admin && f.invite != 1 || role < mine.role || role == GUARDIAN) {
                    c.fail(20009, "没有邀请权限");
                    return;
                }
                Invite invite = new Invite();
                invite.familyId = f.id;
                invite.creator = me;
                invite.role = role;
                invite.expire = System.currentTimeMillis() + DAY;
                invite.usesLeft = c.intArg("number", 1);
                String code = newCode(8);
                state().invites.put(code, invite);
                c.ok(code);
                return;
            }
            case "/relation/inviteUser/list":
            case "/relation/beInviteUser/list":
                inviteList(c, f, p.contains("beInvite") ? c.longArg("userId") : 0);
                return;
            case "/relation/invite/count":
                inviteCount(c, f);
                return;
            case "/relation/user/originFamilys":
                originFamilies(c, f);
                return;
        }
        c.fail(404, "unknown " + p);
    }

    // ------------------------------------------------------------------ families

    private static String newCode(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static List<Family> sortedFamilies() {
        List<Family> list = new ArrayList<>(state().families.values());
        Collections.sort(list, new Comparator<Family>() {
            @Override
            public int compare(Family a, Family b) {
                return Long.compare(a.id, b.id);
            }
        });
        return list;
    }

    /**
     * Families open to the public are recommended by their type: social organisations as public
     * welfare ("gongyi"), service trades as livelihood ("minsheng", shown as "bolan" on the home
     * tab), villages and clans as communities ("shequn"). Private families are never listed.
     */
    static List<Family> recommended(String module) {
        List<Family> list = new ArrayList<>();
        for (Family f : sortedFamilies()) {
            String m = moduleOf(f.trade);
            if (m != null && (module == null || module.isEmpty() || m.equals(module)
                    || module.equals("bolan") && m.equals("minsheng"))) {
                list.add(f);
            }
        }
        return list;
    }

    private static String moduleOf(String trade) {
        if (trade == null) {
            return null;
        }
        switch (trade) {
            case "社会组织":
                return "gongyi";
            case "餐饮":
            case "母婴":
            case "医疗":
            case "护理":
            case "养老":
            case "教育":
                return "minsheng";
            case "村民之家":
            case "家族":
                return "shequn";
            default:
                return null;
        }
    }

    static Relation join(long familyId, long userId, int role, long fromUser) {
        Relation r = new Relation();
        r.familyId = familyId;
        r.userId = userId;
        r.role = role;
        r.fromUser = fromUser;
        r.first = 1;
        r.joinTime = System.currentTimeMillis();
        r.nickname = user(userId, "nickname");
        state().relations.add(r);
        return r;
    }

    private static boolean isBlack(long familyId, long userId) {
        Relation r = relationOf(familyId, userId);
        return r != null && r.black;
    }

    /** The app asks for the inviter when a member joined without one. */
    private static Map<String, Object> inviteUserExtra(Relation r) {
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("inviteUser", r.fromUser == 0);
        return extra;
    }

    static Map<String, Object> baby(Family f, long me) {
        Relation mine = relationOf(f.id, me);
        List<Long> parents = new ArrayList<>();
        int follow = 0;
        for (Relation r : members(f.id)) {
            follow++;
            if (r.role == GUARDIAN) {
                parents.add(r.userId);
            }
        }
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("_id", f.id);
        b.put("babyNick", f.babyNick);
        b.put("babyName", f.babyNick);
        b.put("code", f.code);
        b.put("sex", f.sex);
        b.put("birthDay", f.birthDay);
        b.put("createTime", f.createTime);
        b.put("updateTime", f.updateTime);
        b.put("avatar", f.avatar);
        b.put("relation", f.relation);
        b.put("background", f.background);
        b.put("parents", parents);
        b.put("createUser", String.valueOf(f.createUser));
        b.put("follow", follow);
        b.put("invite", f.invite);
        b.put("introduction", f.introduction);
        b.put("isFollow", mine != null ? 1 : 0);
        b.put("trade", f.trade);
        b.put("closePubFirst", f.closePubFirst);
        b.put("closePubTask", f.closePubTask);
        b.put("firstLimit", f.firstLimit);
        b.put("firstTimeLimit", f.firstTimeLimit);
        b.put("pubKeyword", f.pubKeyword);
        b.put("setLiveSpeed", f.setLiveSpeed);
        if (mine != null) {
            b.put("remark", mine.remark);
            b.put("role", mine.role);
            b.put("familyOrder", mine.familyOrder);
            b.put("black", mine.black ? 1 : 0);
        }
        return b;
    }

    static Map<String, Object> info(Family f, Relation mine, long me) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("baby", baby(f, me));
        if (mine != null) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("role", mine.role);
            r.put("nickname", mine.nickname);
            r.put("remark", mine.remark);
            r.put("headImg", mine.headImg);
            r.put("sound", mine.sound);
            r.put("first", mine.first);
            r.put("familyOrder", mine.familyOrder);
            r.put("finance", mine.finance);
            r.put("store", CouponHandler.storeRoles(f.id, mine.userId));
            data.put("relation", r);
        }
        data.put("live", f.live);
        return data;
    }

    private void firstPage(Call c, long me, Family f, Relation mine) throws IOException {
        Map<String, Object> data = new LinkedHashMap<>();
        if (f != null && mine != null) {
            data.put("home", info(f, mine, me));
            data.put("tasks", plans == null ? new ArrayList<>() : plans.today(f.id, me));
            data.put("keyword", FeedHandler.newest(FeedHandler.followedTypes(me, f.id), FeedHandler.PAGE, me));
            data.put("follow", FeedHandler.newest(FeedHandler.followedUsers(me, f.id), FeedHandler.PAGE, me));
        }
        List<Object> gongyi = new ArrayList<>(), bolan = new ArrayList<>(), shequn = new ArrayList<>();
        for (Family x : recommended("gongyi")) {
            gongyi.add(baby(x, me));
        }
        for (Family x : recommended("minsheng")) {
            bolan.add(baby(x, me));
        }
        for (Family x : recommended("shequn")) {
            shequn.add(baby(x, me));
        }
        data.put("gongyi", gongyi);
        data.put("bolan", bolan);
        data.put("shequn", shequn);
        data.put("choiceness", FeedHandler.activities());
        c.ok(data);
    }

    private void setting(Call c, Family f, String p) throws IOException {
        switch (p) {
            case "/baby/update":
                if (c.arg("babyNick") == null || c.arg("babyNick").trim().isEmpty()) {
                    c.fail(ApiException.MISSING_PARAM, "请输入家的名称");
                    return;
                }
                f.babyNick = c.arg("babyNick").trim();
                if (c.has("birthDay")) {
                    f.birthDay = c.longArg("birthDay");
                }
                f.avatar = c.arg("avatar");
                f.sex = c.intArg("sex", f.sex);
                f.introduction = c.arg("introduction");
                f.trade = c.arg("trade");
                break;
            case "/baby/background":
                f.background = c.arg("background");
                break;
            case "/baby/agreeInvite":
                f.invite = c.intArg("status", 0);
                break;
            case "/baby/setPubFirst":
                f.closePubFirst = !f.closePubFirst;
                break;
            case "/baby/setPubTask":
                f.closePubTask = !f.closePubTask;
                break;
            case "/baby/setPubKeyword":
                f.pubKeyword = c.intArg("pubKeyword", 0);
                break;
            case "/baby/setLiveSpeed":
                f.setLiveSpeed = !f.setLiveSpeed;
                break;
            case "/baby/setInviteDesc":
                f.inviteDesc = c.arg("desc");
                break;
            case "/baby/setRewardRule":
                f.rewardRule = c.arg("rules");
                break;
            case "/baby/setPubLimit":
            case "/baby/setPubTimeLimit": {
                int value = c.intArg(p.endsWith("TimeLimit") ? "day" : "limit", 0);
                if (value < 0) {
                    c.fail(ApiException.MISSING_PARAM, "参数错误");
                    return;
                }
                if (p.endsWith("TimeLimit")) {
                    f.firstTimeLimit = value;
                } else {
                    f.firstLimit = value;
                }
                f.updateTime = System.currentTimeMillis();
                c.ok(value);
                return;
            }
        }
        f.updateTime = System.currentTimeMillis();
        c.ok(null);
    }

    private void keyword(Call c, Family f, boolean admin, String p) throws IOException {
        if (!admin) {
            c.fail(20006, "只有管理员可以修改");
            return;
        }
        if (p.equals("/baby/delKeyword")) {
            long id = c.longArg("id");
            for (Iterator<Map<String, Object>> it = f.keywords.iterator(); it.hasNext(); ) {
                if (((Long) it.next().get("_id")) == id) {
                    it.remove();
                }
            }
            c.ok(null);
            return;
        }
        String name = c.arg("name");
        if (name == null || name.trim().isEmpty()) {
            c.fail(ApiException.MISSING_PARAM, "请输入热搜词");
            return;
        }
        Map<String, Object> k = null;
        if (p.equals("/baby/updateKeyword")) {
            for (Map<String, Object> x : f.keywords) {
                if (((Long) x.get("_id")) == c.longArg("id")) {
                    k = x;
                }
            }
            if (k == null) {
                c.fail(20010, "热搜词不存在");
                return;
            }
        } else {
            if (f.keywords.size() >= 100) {
                c.fail(20011, "热搜词最多100个");
                return;
            }
            k = new LinkedHashMap<>();
            k.put("_id", state().ids.incrementAndGet());
            f.keywords.add(k);
        }
        k.put("name", name.trim());
        // no position asks for the next one after the numbered slots (25 and up)
        long position = c.longArg("position");
        if (position <= 0) {
            position = 25;
            for (Map<String, Object> x : f.keywords) {
                if (x != k && (Long) x.get("position") >= position) {
                    position = (Long) x.get("position") + 1;
                }
            }
        }
        k.put("position", position);
        k.put("role", c.intArg("role", 0));
        f.keywords.sort((a, b) -> Long.compare((Long) a.get("position"), (Long) b.get("position")));
        c.ok(k);
    }

    private void leave(Call c, Family f, Relation mine, boolean cancelFamily) throws IOException {
        if (cancelFamily) {
            // only a guardian left alone in the family may cancel it
            if (mine.role != GUARDIAN || members(f.id).size() > 1) {
                c.fail(20012, "家中还有其他成员，不能注销");
                return;
            }
            state().families.remove(f.id);
        } else if (mine.role == GUARDIAN) {
            c.fail(20013, "监护人不能删除此家");
            return;
        }
        mine.leaveTime = System.currentTimeMillis();
        c.ok(null);
    }

    // ------------------------------------------------------------------ members

    private static String name(Relation r) {
        if (r.note != null && !r.note.isEmpty()) {
            return r.note + " " + nickname(r);
        }
        return nickname(r);
    }

    private static String nickname(Relation r) {
        return r.nickname != null && !r.nickname.isEmpty() ? r.nickname : user(r.userId, "nickname");
    }

    static Map<String, Object> member(Relation r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", r.userId);
        m.put("babyId", r.familyId);
        m.put("nickname", nickname(r));
        m.put("headImg", r.headImg != null ? r.headImg : user(r.userId, "avatar"));
        m.put("note", r.note);
        m.put("role", r.role);
        m.put("finance", r.finance);
        return m;
    }

    private void memberOperation(Call c, Family f, Relation mine, String p) throws IOException {
        Relation target = relationOf(f.id, c.longArg("userId"));
        if (target == null) {
            c.fail(20014, "该用户不是本家成员");
            return;
        }
        boolean guardian = mine.role == GUARDIAN;
        boolean admin = guardian || mine.role == ADMIN;
        switch (p) {
            case "/user/setRole": {
                int role = c.intArg("role", FIRST_LEVEL);
                if (!guardian || target == mine || role <= GUARDIAN) {
                    c.fail(20015, "没有修改权限");
                    return;
                }
                target.role = role;
                break;
            }
            case "/relation/transRole":
                if (!guardian || target == mine) {
                    c.fail(20015, "没有修改权限");
                    return;
                }
                target.role = GUARDIAN;
                mine.role = ADMIN;
                break;
            case "/user/deleteUser":
                // admins may remove ordinary members; only the guardian may remove an admin
                if (!admin || target.role == GUARDIAN || target.role == ADMIN && !guardian || target == mine) {
                    c.fail(20015, "没有删除权限");
                    return;
                }
                target.leaveTime = System.currentTimeMillis();
                break;
            case "/user/setNote":
                if (!admin) {
                    c.fail(20015, "没有修改权限");
                    return;
                }
                target.note = c.arg("note");
                break;
            case "/article/set/black":
                if (!admin || target.role <= mine.role) {
                    c.fail(20015, "没有修改权限");
                    return;
                }
                target.black = !target.black;
                break;
            case "/relation/setFinance": {
                // 10 senior welfare officer, 20 welfare officer, 0 none; seniors may appoint officers
                int finance = c.intArg("finance", 0);
                if (!admin && !(mine.finance == 10 && finance == 20)) {
                    c.fail(20015, "没有修改权限");
                    return;
                }
                target.finance = finance;
                break;
            }
        }
        c.ok(null);
    }

    // ------------------------------------------------------------------ invite codes and applications

    /**
     * A family's own code followed by a role digit joins with that role; a code made by
     * createInviteCode joins with its role while it is valid and has uses left.
     */
    private void joinByCode(Call c, long me, String code) throws IOException {
        code = code == null ? "" : code.replace(" ", "").toUpperCase();
        long familyId = 0;
        int role = 0;
        long from = 0;
        Invite invite = state().invites.get(code);
        if (invite != null && invite.expire > System.currentTimeMillis() && invite.usesLeft > 0) {
            familyId = invite.familyId;
            role = invite.role;
            from = invite.creator;
        } else if (code.length() > 1) {
            String base = code.substring(0, code.length() - 1);
            char digit = code.charAt(code.length() - 1);
            for (Family f : state().families.values()) {
                if (f.code.equals(base) && digit >= '3' && digit <= '9') {
                    familyId = f.id;
                    role = digit - '0';
                }
            }
        }
        Family f = state().families.get(familyId);
        if (f == null) {
            c.fail(20016, "邀请码无效");
            return;
        }
        if (relationOf(f.id, me) != null) {
            c.fail(20002, "您已在此家中");
            return;
        }
        if (invite != null && invite.familyId == f.id) {
            invite.usesLeft--;
        }
        Relation r = join(f.id, me, role, from);
        c.ok(info(f, r, me), inviteUserExtra(r));
    }

    private static Map<String, Object> applyItem(Application a, String id, int status) {
        Family f = state().families.get(a.familyId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("_id", id);
        m.put("userId", a.userId);
        m.put("babyId", a.familyId);
        m.put("babyNick", f == null ? "" : f.babyNick);
        m.put("toUserId", a.userId);
        m.put("toUserNick", user(a.userId, "nickname"));
        m.put("toAvatar", user(a.userId, "avatar"));
        String sex = user(a.userId, "sex");
        m.put("toSex", sex == null ? 0 : Integer.parseInt(sex));
        m.put("reason", a.reason);
        m.put("status", status);
        return m;
    }

    /**
     * Notices for the user: applications to families the user manages (3 waiting, 4 agreed,
     * 5 refused) and the answers to the user's own applications (6 agreed, 2 refused).
     */
    private static List<Object> applyList(long me) {
        List<Application> list = new ArrayList<>(state().applications.values());
        Collections.sort(list, new Comparator<Application>() {
            @Override
            public int compare(Application a, Application b) {
                return b.id.compareTo(a.id);
            }
        });
        List<Object> data = new ArrayList<>();
        for (Application a : list) {
            Relation r = relationOf(a.familyId, me);
            if (r != null && (r.role == GUARDIAN || r.role == ADMIN) && !a.hiddenFor.contains(me) && a.userId != me) {
                data.add(applyItem(a, a.id, a.status == 0 ? 3 : a.status));
            }
            if (a.userId == me && a.status != 0 && !a.hiddenForApplicant) {
                data.add(applyItem(a, a.id + "-r", a.status == 4 ? 6 : 2));
            }
        }
        return data;
    }

    private void application(Call c, long me, String p) throws IOException {
        String id = c.arg("id") == null ? "" : c.arg("id");
        Application a = state().applications.get(id.endsWith("-r") ? id.substring(0, id.length() - 2) : id);
        if (a == null) {
            c.fail(20017, "申请不存在");
            return;
        }
        if (p.equals("/relation/clean")) {
            if (id.endsWith("-r")) {
                a.hiddenForApplicant = true;
            } else {
                a.hiddenFor.add(me);
            }
            c.ok(null);
            return;
        }
        Relation r = relationOf(a.familyId, me);
        if (r == null || r.role != GUARDIAN && r.role != ADMIN) {
            c.fail(20015, "没有审核权限");
            return;
        }
        int status = c.intArg("status", 0);
        if (a.status != 0) {
            c.fail(20018, "该申请已处理");
            return;
        }
        if (status == 4 && relationOf(a.familyId, a.userId) == null) {
            join(a.familyId, a.userId, FIRST_LEVEL, 0);
        }
        a.status = status == 4 ? 4 : 5;
        a.replier = me;
        c.ok(null);
    }

    private void inviteList(Call c, Family f, long inviter) throws IOException {
        long from = c.longArg("sTime"), to = c.has("eTime") && c.longArg("eTime") > 0 ? c.longArg("eTime") : Long.MAX_VALUE;
        List<Object> data = new ArrayList<>();
        if (inviter != 0) {
            // the members this user invited
            for (Relation r : members(f.id)) {
                if (r.fromUser == inviter && r.joinTime >= from && r.joinTime <= to) {
                    data.add(invitee(r.userId, r.joinTime));
                }
            }
        } else {
            // every inviter with the number of members invited, most first
            Map<Long, Integer> counts = invitedCounts(f.id, from, to);
            List<Long> inviters = new ArrayList<>(counts.keySet());
            Collections.sort(inviters, (a, b) -> counts.get(b) - counts.get(a));
            for (Long u : inviters) {
                Map<String, Object> m = invitee(u, 0);
                m.put("_id", u);
                m.put("count", counts.get(u));
                data.add(m);
            }
        }
        c.page(data, c.intArg("page", 1), c.intArg("size", 20));
    }

    private static Map<String, Object> invitee(long userId, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", userId);
        m.put("nickname", user(userId, "nickname"));
        m.put("avatar", user(userId, "avatar"));
        m.put("createTime", time);
        return m;
    }

    static Map<Long, Integer> invitedCounts(long familyId, long from, long to) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (Relation r : members(familyId)) {
            if (r.fromUser != 0 && r.joinTime >= from && r.joinTime < to) {
                counts.merge(r.fromUser, 1, Integer::sum);
            }
        }
        return counts;
    }

    /** Invite rewards earned in a period: for each inviter, the highest tier reached. */
    private void inviteCount(Call c, Family f) throws IOException {
        long from = c.longArg("sTime"), to = c.longArg("eTime") > 0 ? c.longArg("eTime") : Long.MAX_VALUE;
        Map<Long, Integer> counts = invitedCounts(f.id, from, to);
        int users = 0;
        long score = 0;
        Map<String, Integer> vouchers = new LinkedHashMap<>();
        for (int n : counts.values()) {
            users += n;
            Reward best = null;
            Reward bestVoucher = null;
            for (Reward r : rewards(f.id)) {
                if (r.userNum <= n && (!r.temp || r.sTime <= to && r.eTime >= from)) {
                    if (r.type.equals("score") && (best == null || r.userNum > best.userNum)) {
                        best = r;
                    } else if (r.type.equals("voucher") && (bestVoucher == null || r.userNum > bestVoucher.userNum)) {
                        bestVoucher = r;
                    }
                }
            }
            if (best != null) {
                score += best.value;
            }
            if (bestVoucher != null) {
                vouchers.merge(bestVoucher.title, 1, Integer::sum);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userCount", users);
        data.put("scoreCount", score);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : vouchers.entrySet()) {
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("title", e.getKey());
            v.put("count", e.getValue());
            list.add(v);
        }
        data.put("voucherCount", list);
        c.ok(data);
    }

    /** Where the members came from: the family each inviter joined first, counted. */
    private void originFamilies(Call c, Family f) throws IOException {
        Map<Long, Integer> byFamily = new LinkedHashMap<>();
        int total = 0, own = 0, other = 0;
        for (Relation r : members(f.id)) {
            total++;
            Family origin = origin(r.userId);
            if (origin == f) {
                own++;
            } else if (origin != null) {
                byFamily.merge(origin.id, 1, Integer::sum);
            } else {
                other++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> ownBean = new LinkedHashMap<>();
        ownBean.put("_id", f.id);
        ownBean.put("babyNick", f.babyNick);
        ownBean.put("avatar", f.avatar);
        ownBean.put("userNum", own);
        data.put("own", ownBean);
        data.put("other", other);
        data.put("total", total);
        List<Object> big = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : byFamily.entrySet()) {
            Family o = state().families.get(e.getKey());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("_id", o.id);
            m.put("babyNick", o.babyNick);
            m.put("avatar", o.avatar);
            m.put("userNum", e.getValue());
            big.add(m);
        }
        data.put("bigFamily", big);
        c.ok(data);
    }

    /** The first family the user joined, or null when it is gone. */
    static Family origin(long userId) {
        synchronized (state().relations) {
            for (Relation x : state().relations) {
                if (x.userId == userId) {
                    return state().families.get(x.familyId);
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ invite rewards

    static List<Reward> rewards(long familyId) {
        List<Reward> list = state().rewards.get(familyId);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<Reward>());
            state().rewards.put(familyId, list);
        }
        return list;
    }

    private static Map<String, Object> rewardJson(Reward r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("_id", r.id);
        m.put("userNum", r.userNum);
        m.put("value", r.value);
        m.put("title", r.title);
        if (r.temp) {
            m.put("sTime", r.sTime);
            m.put("eTime", r.eTime);
        }
        return m;
    }

    private void reward(Call c, long me, String p) throws IOException {
        Family f = state().families.get(c.longArg("babyId"));
        Relation mine = f == null ? null : relationOf(f.id, me);
        if (mine == null) {
            c.fail(20005, "您不在此家中");
            return;
        }
        boolean temp = p.startsWith("/active/inviteTemp/");
        String type = c.arg("type");
        // temporary rewards are sent as "score_active" / "voucher_active"
        if (type != null && type.endsWith("_active")) {
            type = type.substring(0, type.length() - "_active".length());
        }
        switch (p) {
            case "/active/invite/getAll":
            case "/active/inviteTemp/get": {
                Map<String, List<Object>> data = new LinkedHashMap<>();
                for (String key : temp ? new String[]{"score_active", "voucher_active"}
                        : new String[]{"score", "score_active", "voucher", "voucher_active"}) {
                    data.put(key, new ArrayList<>());
                }
                long now = System.currentTimeMillis();
                for (Reward r : rewards(f.id)) {
                    // running and coming temporary rewards only; ended ones drop out of the lists
                    if (r.temp && r.eTime < now) {
                        continue;
                    }
                    data.get(r.type + (r.temp ? "_active" : "")).add(rewardJson(r));
                }
                c.ok(data);
                return;
            }
            case "/active/invite/get": {
                List<Object> data = new ArrayList<>();
                for (Reward r : rewards(f.id)) {
                    if (!r.temp && r.type.equals(type)) {
                        data.add(rewardJson(r));
                    }
                }
                c.ok(data);
                return;
            }
            case "/active/invite/vouchers":
            case "/active/inviteTemp/vouchers":
                c.ok(vouchers(f.id));
                return;
        }
        if (mine.role != GUARDIAN) {
            c.fail(20006, "只有监护人可以修改");
            return;
        }
        Reward r = null;
        if (p.endsWith("/del") || p.endsWith("/update")) {
            for (Reward x : rewards(f.id)) {
                if (x.id.equals(c.arg("_id"))) {
                    r = x;
                }
            }
            if (r == null) {
                c.fail(20019, "奖励不存在");
                return;
            }
            if (p.endsWith("/del")) {
                rewards(f.id).remove(r);
                c.ok(null);
                return;
            }
        }
        long userNum = c.longArg("userNum");
        if (userNum < 1) {
            c.fail(ApiException.MISSING_PARAM, "最少邀请一人");
            return;
        }
        if (r == null) {
            r = new Reward();
            r.id = "R" + state().ids.incrementAndGet();
            r.type = type;
            r.temp = temp;
            rewards(f.id).add(r);
        }
        r.userNum = userNum;
        r.value = c.longArg("value");
        // a voucher reward's value is the voucher id; its title is the voucher's
        r.title = type.equals("voucher") ? voucherTitle(f.id, r.value) : r.value + "达人分";
        if (temp) {
            r.sTime = c.longArg("sTime");
            r.eTime = c.longArg("eTime");
        }
        c.ok(rewardJson(r));
    }

    // ------------------------------------------------------------------ statistics

    /** yyyyMMdd of a time, the form the statistics lists use for a day. */
    static long dayNumber(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.YEAR) * 10000L + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
    }

    static long dayStart(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** The counts of one statistics kind over [from, to). */
    private static Map<String, Object> counts(String kind, long familyId, long from, long to) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (kind.equals("relation")) {
            int total = 0, inrc = 0;
            synchronized (state().relations) {
                for (Relation r : state().relations) {
                    if (r.familyId == familyId && r.joinTime < to && (r.leaveTime == 0 || r.leaveTime >= to)) {
                        total++;
                        if (r.joinTime >= from) {
                            inrc++;
                        }
                    }
                }
            }
            m.put("total", total);
            m.put("inrc", inrc);
        } else if (kind.equals("tasks")) {
            m.put("task_total", tasks == null ? 0 : tasks.published(familyId, from, to).size());
            m.put("comment_total", tasks == null ? 0 : tasks.comments(familyId, from, to).size());
        } else {
            List<long[]> published = posts == null ? new ArrayList<long[]>() : posts.published(familyId, from, to);
            List<long[]> comments = posts == null ? new ArrayList<long[]>() : posts.comments(familyId, from, to);
            m.put("first_total", published.size());
            m.put("first_users", distinctUsers(published));
            m.put("comment_total", comments.size());
            m.put("comment_users", distinctUsers(comments));
        }
        return m;
    }

    private static int distinctUsers(List<long[]> events) {
        List<Long> users = new ArrayList<>();
        for (long[] e : events) {
            if (!users.contains(e[0])) {
                users.add(e[0]);
            }
        }
        return users.size();
    }

    private void statistics(Call c, String p) throws IOException {
        String kind = p.substring(1, p.indexOf('/', 1));
        Family f = state().families.get(c.longArg("babyId"));
        if (f == null) {
            c.fail(20001, "家不存在");
            return;
        }
        if (p.endsWith("/countSearch")) {
            long to = c.longArg("eTime");
            c.ok(counts(kind, f.id, c.longArg("sTime"), to + 1));
            return;
        }
        // one row per day of the year, from yesterday (or the year's end) back to the family's first day
        int year = c.intArg("year", Calendar.getInstance().get(Calendar.YEAR));
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year + 1, Calendar.JANUARY, 1);
        long end = Math.min(cal.getTimeInMillis(), dayStart(System.currentTimeMillis()));
        cal.set(year, Calendar.JANUARY, 1);
        long start = Math.max(cal.getTimeInMillis(), dayStart(f.createTime));
        List<Object> rows = new ArrayList<>();
        for (long day = dayStart(end - 1); day >= start; day = dayStart(day - DAY / 2)) {
            Map<String, Object> row = counts(kind, f.id, day, day + DAY);
            row.put("day", dayNumber(day));
            rows.add(row);
        }
        c.page(rows, c.intArg("page", 1), c.intArg("size", 20));
    }

    // ------------------------------------------------------------------ rankings

    /**
     * A member's score in a period: 2 for each post, 5 for each member invited, 1 for each comment,
     * praise, share or post deletion made or received.
     */
    static Map<String, Object> scoreOf(Relation r, long from, long to) {
        int pub = 0, toComment = 0, comment = 0;
        int[] praises = {0, 0}, shares = {0, 0}, deleted = {0, 0};
        List<Long> commenters = new ArrayList<>();
        if (posts != null) {
            for (long[] e : posts.published(r.familyId, from, to)) {
                if (e[0] == r.userId) {
                    pub++;
                }
            }
            for (long[] e : posts.comments(r.familyId, from, to)) {
                if (e[0] == r.userId) {
                    toComment++;
                }
                if (e[1] == r.userId && e[0] != r.userId) {
                    comment++;
                    if (!commenters.contains(e[0])) {
                        commenters.add(e[0]);
                    }
                }
            }
            praises = madeAndReceived(posts.praises(r.familyId, from, to), r.userId);
            shares = madeAndReceived(posts.shares(r.familyId, from, to), r.userId);
            deleted = madeAndReceived(posts.deleted(r.familyId, from, to), r.userId);
        }
        Integer invited = invitedCounts(r.familyId, from, to).get(r.userId);
        int inviteNum = invited == null ? 0 : invited;
        Map<String, Object> m = member(r);
        m.put("pubCount", pub);
        m.put("inviteNum", inviteNum);
        m.put("toCommentCount", toComment);
        m.put("commentCount", comment);
        m.put("commentUserCount", commenters.size());
        m.put("toPraise", praises[0]);
        m.put("praise", praises[1]);
        m.put("toShare", shares[0]);
        m.put("share", shares[1]);
        m.put("infoBeforeDel", deleted[0]);
        m.put("infoBeDel", deleted[1]);
        m.put("score", pub * 2 + inviteNum * 5 + toComment + comment + praises[0] + praises[1] + shares[0] + shares[1]
                + deleted[0] + deleted[1]);
        return m;
    }

    /** {made by the member, made by others on the member's posts} of {actorId, postAuthorId, time} events. */
    private static int[] madeAndReceived(List<long[]> events, long userId) {
        int[] n = {0, 0};
        for (long[] e : events) {
            if (e[0] == userId) {
                n[0]++;
            }
            if (e[1] == userId && e[0] != userId) {
                n[1]++;
            }
        }
        return n;
    }

    /** [from, to) of "yesterday", "lastWeek" (Monday to Sunday) or "lastMonth". */
    static long[] period(String name) {
        long today = dayStart(System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(today);
        if (name.startsWith("yesterday")) {
            return new long[]{today - DAY, today};
        } else if (name.startsWith("lastWeek")) {
            int sinceMonday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            long monday = dayStart(today - sinceMonday * DAY + DAY / 2);
            return new long[]{dayStart(monday - 7 * DAY + DAY / 2), monday};
        } else {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            long first = cal.getTimeInMillis();
            cal.add(Calendar.MONTH, -1);
            return new long[]{cal.getTimeInMillis(), first};
        }
    }

    /** Members with a score in the period, highest first, each with its place. */
    static List<Map<String, Object>> ranking(long familyId, long[] period) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Relation r : members(familyId)) {
            Map<String, Object> m = scoreOf(r, period[0], period[1]);
            if ((Integer) m.get("score") > 0) {
                list.add(m);
            }
        }
        Collections.sort(list, (a, b) -> (Integer) b.get("score") - (Integer) a.get("score"));
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("position", i + 1);
        }
        return list;
    }

    private void rank(Call c, long me, String name) throws IOException {
        Family f = state().families.get(c.longArg("babyId"));
        if (f == null) {
            c.fail(20001, "家不存在");
            return;
        }
        Relation mine = relationOf(f.id, me);
        if (name.equals("sumTop") || name.equals("prevMonth")) {
            history(c, f, mine, name);
            return;
        }
        List<Map<String, Object>> list = ranking(f.id, period(name));
        if (name.endsWith("More")) {
            // a user id narrows the list to that user (the ranking search)
            long userId = c.has("userId") ? c.longArg("userId") : 0;
            if (userId != 0) {
                list.removeIf(m -> (Long) m.get("userId") != userId);
            }
            RankPage page = new RankPage(list, c.intArg("page", 1), c.intArg("size", 20));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", page.items);
            c.okTotal(data, list.size());
            return;
        }
        Map<String, Object> own = null;
        for (Map<String, Object> m : list) {
            if (((Long) m.get("userId")) == me) {
                own = new LinkedHashMap<>(m);
            }
        }
        if (own == null && mine != null) {
            own = scoreOf(mine, 0, 0);
            own.put("position", 0);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("own", own);
        data.put("list", new ArrayList<>(list.subList(0, Math.min(list.size(), 20))));
        c.okTotal(data, list.size());
    }

    static class RankPage {
        final List<Map<String, Object>> items;

        RankPage(List<Map<String, Object>> all, int page, int size) {
            int from = Math.min(all.size(), Math.max(0, page - 1) * size);
            items = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        }
    }

    /** sumTop: this week's, month's and year's best member totals and the caller's; prevMonth: a member's daily scores over the last 30 days. */
    private void history(Call c, Family f, Relation mine, String name) throws IOException {
        long today = dayStart(System.currentTimeMillis());
        if (name.equals("prevMonth")) {
            Relation r = relationOf(f.id, c.longArg("userId"));
            List<Object> days = new ArrayList<>();
            for (int i = 1; r != null && i <= 30; i++) {
                long day = dayStart(today - i * DAY + DAY / 2);
                int score = (Integer) scoreOf(r, day, day + DAY).get("score");
                if (score > 0) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("time", day);
                    m.put("score", score);
                    days.add(m);
                }
            }
            c.ok(days);
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(today);
        long tomorrow = today + DAY;
        long week = dayStart(today - ((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7) * DAY + DAY / 2);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        long month = cal.getTimeInMillis();
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        long year = cal.getTimeInMillis();
        Map<String, Object> top = new LinkedHashMap<>();
        top.put("currWeek", best(f.id, week, tomorrow));
        top.put("currMonth", best(f.id, month, tomorrow));
        top.put("currYear", best(f.id, year, tomorrow));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("topUser", top);
        if (mine != null) {
            Map<String, Object> own = new LinkedHashMap<>();
            own.put("currWeek", scoreOf(mine, week, tomorrow).get("score"));
            own.put("currMonth", scoreOf(mine, month, tomorrow).get("score"));
            own.put("currYear", scoreOf(mine, year, tomorrow).get("score"));
            data.put("me", own);
        }
        c.ok(data);
    }

    private static int best(long familyId, long from, long to) {
        int best = 0;
        for (Relation r : members(familyId)) {
            best = Math.max(best, (Integer) scoreOf(r, from, to).get("score"));
        }
        return best;
    }


    // ------------------------------------------------------------------ accounts and vouchers other handlers keep

    /** A field of the user's row in the "users" table, as text; null when absent. */
    static String user(long userId, String field) {
        Map<String, Object> user = Store.table("users").get(userId);
        Object value = user == null ? null : user.get(field);
        return value == null ? null : String.valueOf(value);
    }

    static List<Object> vouchers(long familyId) {
        return CouponHandler.vouchers(familyId);
    }

    static String voucherTitle(long familyId, long voucherId) {
        String title = CouponHandler.voucherTitle(familyId, voucherId);
        return title != null ? title : String.valueOf(voucherId);
    }

    // ------------------------------------------------------------------ request and reply

    /** One request and the answer made for it (the server writes it as JSON). */
    static class Call {
        final Req req;
        final String path;
        Map<String, Object> reply;

        Call(Req req) {
            this.req = req;
            this.path = ("/" + req.path).replaceAll("/+", "/");
        }

        boolean has(String key) {
            return req.str(key) != null && !req.str(key).isEmpty();
        }

        String arg(String key) {
            return req.str(key);
        }

        long longArg(String key) {
            return req.lng(key, 0);
        }

        int intArg(String key, int defaultValue) {
            return req.num(key, defaultValue);
        }

        long userId() {
            Map<String, Object> user = Sessions.user(req.str("token"));
            return user == null ? 0 : (Long) user.get("_id");
        }

        void ok(Object data) {
            ok(data, null);
        }

        void ok(Object data, Object extra) {
            reply = StubServer.ok(data);
            if (extra != null) {
                reply.put("extra", extra);
            }
        }

        void okTotal(Object data, int total) {
            reply = StubServer.ok(data);
            reply.put("total", total);
        }

        void page(List<Object> all, int page, int size) {
            reply = StubServer.page(all, page, size);
        }

        void fail(int code, String msg) {
            reply = new LinkedHashMap<>();
            reply.put("code", code);
            reply.put("msg", msg);
        }
    }

}
