package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import io.rong.imlib.RongServer;

/**
 * Endpoints of messages and friends: friend search, requests ("friendApplies": applicant userId,
 * target friendId, reason, status 3 waiting / 4 agreed / 5 refused), the friend list with remarks
 * ("friends": one row per side) and the chat token. The status the app shows is seen from the
 * reader: a request to me keeps its status, my own refused request shows as 2 (add again).
 * Comment lists read FeedHandler's "comments": my comments, and the comments to me (on my posts
 * or replying to my comments); "hiddenMessages" keeps what the user deleted from these lists,
 * "seenMentions" the comments to me a first page of them has answered (no longer new).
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
        server.on("GET", "article/comment/myList", this::myComments);
        server.on("GET", "article/comment/beAtList", this::mentions);
        server.on("GET", "user/delMessage", this::deleteMessages);
    }

    /** The friend row of userId for friendId, or null. */
    public static Map<String, Object> friend(long userId, long friendId) {
        return Store.table("friends").find(f -> userId == (Long) f.get("userId") && friendId == (Long) f.get("friendId"));
    }

    private static Map<String, Object> user(long id) throws ApiException {
        return Store.table("users").need(id, "用户不存在");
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

    // ------------------------------------------------------------------ comments and mentions

    /** Whether table ("hiddenMessages" or "seenMentions") holds the comment for me. */
    private static boolean marked(String table, long me, Map<String, Object> c) {
        return Store.table(table).find(h -> me == (Long) h.get("userId") && c.get("_id").equals(h.get("commentId"))) != null;
    }

    /** Newest first, below the cursor id (0: from the newest), at most size rows. */
    private static List<Map<String, Object>> newest(Predicate<Map<String, Object>> test, long cursor, int size) {
        List<Map<String, Object>> rows = Store.table("comments").list(test);
        Collections.reverse(rows);
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> c : rows) {
            if ((cursor <= 0 || (Long) c.get("_id") < cursor) && page.size() < size) {
                page.add(c);
            }
        }
        return page;
    }

    /** A comment as both lists show it: FeedHandler's fields, its id, family name and whether I answered it. */
    private static Map<String, Object> item(Map<String, Object> c, long me) {
        Map<String, Object> json = FeedHandler.commentJson(c, me);
        long id = (Long) c.get("_id");
        FamilyHandler.Family f = FamilyHandler.state().families.get(FeedHandler.num(c, "babyId"));
        json.put("id", id);
        json.put("babyNick", f == null ? null : f.babyNick);
        json.put("reply", Store.table("comments").find(r -> me == (Long) r.get("userId") && FeedHandler.num(r, "cid") == id) == null ? 0 : 1);
        return json;
    }

    // My comments, each with its post and the comment it answers; search filters the text.
    private Object myComments(Req req) throws Exception {
        long me = req.userId();
        String search = req.str("search");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : newest(c -> me == (Long) c.get("userId") && !marked("hiddenMessages", me, c)
                && (search == null || search.isEmpty() || String.valueOf(c.get("content")).contains(search)), req.lng("_id", 0), req.num("size", 20))) {
            Map<String, Object> json = item(c, me);
            Map<String, Object> post = Store.table("posts").get(FeedHandler.num(c, "fId"));
            json.put("article", post == null ? null : FeedHandler.json(post, me));
            Map<String, Object> replied = Store.table("comments").get(FeedHandler.num(c, "cid"));
            json.put("comment", replied == null ? null : Store.row("_id", replied.get("_id"), "content", replied.get("content"),
                    "audio", replied.get("audio"), "images", replied.get("images"), "read", replied.get("read")));
            list.add(json);
        }
        return list;
    }

    // Others' comments to me: on my posts, or answering my comments. A first page (no cursor) with
    // new ones, which no first page has answered yet, answers those only, with isNew true.
    private Object mentions(Req req) throws Exception {
        long me = req.userId();
        long cursor = req.lng("_id", 0);
        Predicate<Map<String, Object>> listed = c -> toMe(me, c) && !marked("hiddenMessages", me, c);
        List<Map<String, Object>> fresh = cursor > 0 ? new ArrayList<>() : newest(listed.and(c -> !marked("seenMentions", me, c)), 0, 20);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : fresh.isEmpty() ? newest(listed, cursor, 20) : fresh) {
            Map<String, Object> json = item(c, me);
            json.put("_id", String.valueOf(c.get("_id")));
            list.add(json);
        }
        for (Map<String, Object> c : fresh) {
            Store.table("seenMentions").insert(Store.row("userId", me, "commentId", c.get("_id")));
        }
        Map<String, Object> reply = StubServer.ok(list);
        reply.put("extra", Store.row("isNew", !fresh.isEmpty()));
        return reply;
    }

    private static boolean toMe(long me, Map<String, Object> c) {
        if (me == (Long) c.get("userId")) {
            return false;
        }
        Map<String, Object> replied = Store.table("comments").get(FeedHandler.num(c, "cid"));
        if (replied != null) {
            return me == (Long) replied.get("userId");
        }
        Map<String, Object> post = Store.table("posts").get(FeedHandler.num(c, "fId"));
        return post != null && FeedHandler.author(post) == me;
    }

    // Takes the comments (comma separated ids; none: all comments to me) out of my lists.
    private Object deleteMessages(Req req) throws Exception {
        long me = req.userId();
        List<Long> ids = new ArrayList<>();
        if (req.str("id") == null || req.str("id").isEmpty() || "null".equals(req.str("id"))) {
            for (Map<String, Object> c : Store.table("comments").list(c -> toMe(me, c))) {
                ids.add((Long) c.get("_id"));
            }
        } else {
            for (String id : req.str("id").split(",")) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        for (Long id : ids) {
            Store.table("hiddenMessages").insert(Store.row("userId", me, "commentId", id));
        }
        return null;
    }
}
