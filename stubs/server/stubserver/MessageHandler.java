package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongServer;

/**
 * Endpoints of messages and friends: friend search, requests ("friendApplies": applicant userId,
 * target friendId, reason, status 3 waiting / 4 agreed / 5 refused), the friend list with remarks
 * ("friends": one row per side) and the chat token. The status the app shows is seen from the
 * reader: a request to me keeps its status, my own refused request shows as 2 (add again).
 */
public final class MessageHandler implements StubServer.Routes {

    static final int WAITING = 3, AGREED = 4, REFUSED = 5, REFUSED_BY_OTHER = 2;

    @Override
    public void register(StubServer server) {
        server.on("GET", "friendship/search", this::search);
        server.on("POST", "friendship/apply", this::apply);
        server.on("GET", "friendship/applyList", this::applyList);
        server.on("POST", "friendship/reply", this::reply);
        server.on("GET", "friendship/list", this::list);
        server.on("POST", "friendship/setRemark", this::setRemark);
        server.on("POST", "friendship/delete", this::delete);
        server.on("POST", "friendship/clean", this::clean);
        server.on("GET", "api/getIMToken", req -> RongServer.issueToken(String.valueOf(req.userId())));
    }

    /** The friend row of userId for friendId, or null. */
    public static Map<String, Object> friend(long userId, long friendId) {
        return Store.table("friends").find(f -> userId == (Long) f.get("userId") && friendId == (Long) f.get("friendId"));
    }

    private static Map<String, Object> user(long id) throws ApiException {
        Map<String, Object> user = Store.table("users").get(id);
        if (user == null) {
            throw new ApiException(ApiException.NOT_FOUND, "用户不存在");
        }
        return user;
    }

    // Users whose id or phone is the search word, or whose nickname contains it.
    private Object search(Req req) throws Exception {
        long me = req.userId();
        String word = req.str("search") == null ? "" : req.str("search").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        if (word.isEmpty()) {
            return found;
        }
        for (Map<String, Object> u : Store.table("users").list(u -> word.equals(String.valueOf(u.get("_id")))
                || word.equals(u.get("phone")) || String.valueOf(u.get("nickname")).contains(word))) {
            long id = (Long) u.get("_id");
            found.add(Store.row("_id", id, "nickname", u.get("nickname"), "avatar", u.get("avatar"), "sex", u.get("sex"),
                    "isFriend", friend(me, id) != null ? 1 : 0));
        }
        return found;
    }

    private Object apply(Req req) throws Exception {
        long me = req.userId();
        long target = req.lng("friendId", 0);
        user(target);
        if (target == me) {
            throw new ApiException(ApiException.MISSING_PARAM, "不能添加自己为好友");
        }
        if (friend(me, target) != null) {
            throw new ApiException(ApiException.MISSING_PARAM, "你们已经是好友了");
        }
        Store.table("friendApplies").removeIf(a -> me == (Long) a.get("userId") && target == (Long) a.get("friendId"));
        Store.table("friendApplies").insert(Store.row("userId", me, "friendId", target, "reason", req.str("reason"),
                "status", WAITING, "time", System.currentTimeMillis()));
        return null;
    }

    // Requests to me (the applicant is the "friend") and my requests the other side refused.
    private Object applyList(Req req) throws Exception {
        long me = req.userId();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : Store.table("friendApplies").list(a -> me == (Long) a.get("friendId")
                || me == (Long) a.get("userId") && (Integer) a.get("status") == REFUSED)) {
            boolean toMe = me == (Long) a.get("friendId");
            long other = (Long) (toMe ? a.get("userId") : a.get("friendId"));
            Map<String, Object> u = user(other);
            Map<String, Object> f = friend(me, other);
            rows.add(0, Store.row("_id", String.valueOf(a.get("_id")), "userId", me, "friendId", other,
                    "friendNickname", u.get("nickname"), "friendSex", u.get("sex"), "friendAvatar", u.get("avatar"),
                    "receivedTime", a.get("time"), "remark", f == null ? null : f.get("remark"),
                    "reason", a.get("reason"), "status", toMe ? a.get("status") : REFUSED_BY_OTHER));
        }
        return StubServer.page(rows, req.num("page", 1), req.num("size", 20));
    }

    // Answers the request friendId sent me: 4 makes both friends, 5 refuses.
    private Object reply(Req req) throws Exception {
        long me = req.userId();
        long applicant = req.lng("friendId", 0);
        int status = req.num("status", 0);
        Map<String, Object> a = Store.table("friendApplies").find(r -> applicant == (Long) r.get("userId")
                && me == (Long) r.get("friendId"));
        if (a == null) {
            throw new ApiException(ApiException.NOT_FOUND, "好友申请不存在");
        }
        if (status != AGREED && status != REFUSED) {
            throw new ApiException(ApiException.MISSING_PARAM, "参数错误status");
        }
        a.put("status", status);
        if (status == AGREED) {
            long now = System.currentTimeMillis();
            for (long[] pair : new long[][]{{me, applicant}, {applicant, me}}) {
                if (friend(pair[0], pair[1]) == null) {
                    Store.table("friends").insert(Store.row("userId", pair[0], "friendId", pair[1], "remark", null,
                            "reason", a.get("reason"), "time", now));
                }
            }
        }
        return null;
    }

    private Object list(Req req) throws Exception {
        long me = req.userId();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : Store.table("friends").list(f -> me == (Long) f.get("userId"))) {
            Map<String, Object> u = user((Long) f.get("friendId"));
            rows.add(Store.row("_id", String.valueOf(f.get("_id")), "userId", me, "friendId", f.get("friendId"),
                    "friendNickname", u.get("nickname"), "friendSex", u.get("sex"), "friendAvatar", u.get("avatar"),
                    "receivedTime", f.get("time"), "remark", f.get("remark"), "reason", f.get("reason")));
        }
        return rows;
    }

    private Object setRemark(Req req) throws Exception {
        Map<String, Object> f = friend(req.userId(), req.lng("friendId", 0));
        if (f == null) {
            throw new ApiException(ApiException.NOT_FOUND, "对方不是你的好友");
        }
        f.put("remark", req.str("remark"));
        return null;
    }

    // Ends the friendship on both sides.
    private Object delete(Req req) throws Exception {
        long me = req.userId();
        long other = req.lng("friendId", 0);
        if (Store.table("friends").removeIf(f -> me == (Long) f.get("userId") && other == (Long) f.get("friendId")
                || other == (Long) f.get("userId") && me == (Long) f.get("friendId")) == 0) {
            throw new ApiException(ApiException.NOT_FOUND, "对方不是你的好友");
        }
        return null;
    }

    // Deletes requests (comma separated ids) that involve me.
    private Object clean(Req req) throws Exception {
        long me = req.userId();
        for (String id : req.need("id").split(",")) {
            Map<String, Object> a = Store.table("friendApplies").get(Long.parseLong(id.trim()));
            if (a != null && (me == (Long) a.get("userId") || me == (Long) a.get("friendId"))) {
                Store.table("friendApplies").remove((Long) a.get("_id"));
            }
        }
        return null;
    }
}
