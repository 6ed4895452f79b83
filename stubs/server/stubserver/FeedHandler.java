/*
 * Answers the app's family-circle requests by reading and changing rows of the shared Store
 * tables, and looks up memberships, roles and family settings through FamilyHandler. Handlers
 * registered in register look up the caller and check membership or role where an action needs it,
 * then insert, update or remove rows. List endpoints combine a family or follow predicate with the
 * shared request filters, then page the matching posts by the sortBy cursor, by page number or by
 * the min cursor. Posts handed back go through json, which adds the family's baby details, the
 * author's names and avatar, and the caller's praise, collection and permission flags counted from
 * the other tables. nextSortBy gives each saved or copied post a sortBy that rises strictly, even
 * within one millisecond, and the cursor paging relies on this. register also sets
 * FamilyHandler.posts, so FamilyHandler's statistics count published, commented, praised, shared
 * and deleted posts from these tables.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Endpoints of the family circle: posts ("posts"), their comments ("comments") and praises
 * ("praises"), featured/top/comment-ban flags, copying to other families, followed types
 * ("keywordFollows") and followed members ("userFollows"), collected posts ("postCollections"),
 * the parenting experience media ("media", with "mediaCollections") and the banners' activities
 * ("activities"; the media, their authors ("authors") and the activities are content the server
 * is given, not made through the app). Shares and deletions of posts are kept for the rankings
 * ("postShares", "deletedPosts").
 * Families and memberships are FamilyHandler's.
 */
public final class FeedHandler implements StubServer.Routes {

    static final int PAGE = 20;
    /** Status of a post stored on the server (1 is a draft still on the phone). */
    static final int PUBLISHED = 3;
    private static final Gson GSON = new Gson();
    private static long lastSortBy;

    @Override
    public void register(StubServer server) {
        server.on("POST", "article/save", req -> save(req, null));
        server.on("POST", "article/edit", req -> save(req, post(req.lng("_id", 0))));
        server.on("GET", "first/info", this::info);
        server.on("GET", "first/delete", this::delete);
        server.on("POST", "first/comment", this::comment);
        server.on("GET", "first/comments", req -> comments(req.lng("fId", 0), req.num("page", 1), req.num("size", PAGE), req.userId()));
        server.on("GET", "first/deleteComment", this::deleteComment);
        server.on("GET", "first/toCRead", req -> {
            Map<String, Object> c = Store.table("comments").get(req.lng("cId", 0));
            if (c != null && req.userId() == author(post((Long) c.get("fId")))) {
                c.put("read", 1);
            }
            return null;
        });
        server.on("GET", "first/praise", this::praise);
        server.on("GET", "first/praiseList", req -> {
            req.user();
            return StubServer.page(praises(req.lng("fId", 0)), req.num("page", 1), req.num("size", PAGE));
        });
        server.on("GET", "first/setChoiceness", req -> flag(req, "choiceness", req.num("choiceness", 0)));
        server.on("GET", "first/setOrder", req -> flag(req, "order", req.num("order", 0)));
        server.on("GET", "first/setTalk", this::setTalk);
        server.on("GET", "first/shareCount", req -> {
            long me = req.userId();
            Map<String, Object> p = post(req.lng("fId", 0));
            Store.table("postShares").insert(Store.row("fId", p.get("_id"), "userId", me, "createTime", System.currentTimeMillis()));
            p.put("shareCnt", num(p, "shareCnt") + 1);
            return num(p, "shareCnt");
        });
        server.on("POST", "first/copyToFamily", this::copy);
        // the banner of activities above the family circle
        server.on("GET", "activity/list", req -> activities());
        // lists
        server.on("GET", "article/list", req -> cursorPage(req, mine(req.userId()).and(filters(req))));
        server.on("GET", "article/list/keyword", req -> cursorPage(req, followedTypes(req.userId(), 0).and(filters(req))));
        server.on("GET", "article/list/follow", req -> cursorPage(req, followedUsers(req.userId(), 0).and(filters(req))));
        server.on("GET", "article/fmailyList/time", req -> withKeywordExtra(req, cursorPage(req, family(req).and(filters(req)))));
        server.on("GET", "article/fmailyList/history", req -> withKeywordExtra(req, byTimestamp(req, family(req).and(filters(req)))));
        server.on("GET", "article/fmailyList/keyword", req -> cursorPage(req, followedTypes(req.userId(), req.lng("babyId", 0))));
        server.on("GET", "article/fmailyList/follow", req -> cursorPage(req, followedUsers(req.userId(), req.lng("babyId", 0))));
        server.on("GET", "first/myListByFamily", req -> {
            long me = req.userId();
            return byTimestamp(req, family(req).and(p -> author(p) == me).and(filters(req)));
        });
        server.on("GET", "first/otherList", req -> {
            long user = req.lng("userId", 0);
            long babyId = req.lng("babyId", 0);
            return minPage(req, mine(req.userId()).and(p -> author(p) == user && (babyId == 0 || familyOf(p) == babyId)).and(filters(req)));
        });
        // the app's path ends with a space, which the HTTP client drops
        server.on("GET", "first/firstTimeRecommend", req -> minPage(req, ((Predicate<Map<String, Object>>) p -> num(p, "choiceness") == 1).and(filters(req))));
        // the family's featured album: its posts marked important, newest first, not paged
        server.on("GET", "app/orderPhotos", req -> {
            long me = req.userId();
            List<Map<String, Object>> rows = Store.table("posts").list(family(req).and(p -> num(p, "order") != 0));
            rows.sort((a, b) -> Long.compare(num(b, "timestamp"), num(a, "timestamp")));
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> p : rows) {
                items.add(json(p, me));
            }
            return items;
        });
        // followed types and members
        server.on("GET", "app/article/getKeyword", this::types);
        server.on("POST", "article/family/setKeyword", req -> {
            long me = req.userId();
            long babyId = req.lng("babyId", 0);
            Store.table("keywordFollows").removeIf(f -> (Long) f.get("userId") == me && (Long) f.get("babyId") == babyId);
            for (long id : ids(req.str("keywords"))) {
                Store.table("keywordFollows").insert(Store.row("userId", me, "babyId", babyId, "keyword", id));
            }
            return null;
        });
        server.on("POST", "article/family/addKeyword", req -> {
            long me = req.userId();
            long babyId = req.lng("babyId", 0);
            long id = req.lng("keyword", 0);
            if (!followsType(me, babyId, id)) {
                Store.table("keywordFollows").insert(Store.row("userId", me, "babyId", babyId, "keyword", id));
            }
            return null;
        });
        server.on("POST", "article/family/unKeyword", req -> {
            long me = req.userId();
            long babyId = req.lng("babyId", 0);
            long id = req.lng("keyword", 0);
            Store.table("keywordFollows").removeIf(f -> (Long) f.get("userId") == me && (Long) f.get("babyId") == babyId && (Long) f.get("keyword") == id);
            return null;
        });
        server.on("GET", "baby/get12Keywords", req -> firstTypes(req, 12));
        server.on("GET", "baby/get24Keywords", req -> firstTypes(req, 24));
        server.on("GET", "relation/follow/userList", this::followedMembers);
        server.on("POST", "relation/follow/user", req -> followUser(req, true));
        server.on("POST", "relation/unFollow/user", req -> followUser(req, false));
        // collected posts
        server.on("POST", "favorites/collectFriend", req -> collect(req, "postCollections", "fId", post(req.lng("id", 0))));
        server.on("POST", "favorites/delFriend", req -> uncollect(req, "postCollections", String.valueOf(req.lng("id", 0))));
        server.on("POST", "favorites/delFriends", req -> uncollect(req, "postCollections", req.str("ids")));
        server.on("GET", "favorites/friends", this::collectedPosts);
        server.on("GET", "favorites/getFriend", this::collectedPost);
        // parenting experience
        server.on("GET", "media/list", this::mediaList);
        server.on("GET", "media/info", req -> mediaInfo(media(req.lng("id", 0)), req.userId()));
        server.on("GET", "media/labels", req -> {
            req.user();
            List<String> labels = new ArrayList<>();
            for (Map<String, Object> m : Store.table("media").list(m -> true)) {
                for (String label : strings(m.get("labels"))) {
                    if (!labels.contains(label)) {
                        labels.add(label);
                    }
                }
            }
            return labels;
        });
        server.on("GET", "media/useful", req -> {
            long me = req.userId();
            Map<String, Object> m = media(req.lng("id", 0));
            List<Object> by = list(m, "usefulBy");
            if (by.contains(me)) {
                by.remove(me);
            } else {
                by.add(me);
            }
            return by.size();
        });
        server.on("GET", "media/readCnt", req -> count(req, "readCnt"));
        server.on("GET", "media/playCnt", req -> count(req, "playCnt"));
        server.on("GET", "media/cancelShare", req -> {
            req.user();
            Map<String, Object> m = media(req.lng("id", 0));
            m.put("shareCnt", Math.max(0, num(m, "shareCnt") - 1));
            return null;
        });
        server.on("GET", "authentication/hots", req -> {
            req.user();
            List<Object> authors = new ArrayList<>(Store.table("authors").list(a -> true));
            return StubServer.page(authors, req.num("page", 1), req.num("size", 10));
        });
        server.on("POST", "favorites/collectYsVideo", req -> collect(req, "mediaCollections", "mediaId", media(req.lng("id", 0))));
        server.on("POST", "favorites/delYsVideo", req -> uncollect(req, "mediaCollections", String.valueOf(req.lng("id", 0))));
        server.on("POST", "favorites/delYsVideos", req -> uncollect(req, "mediaCollections", req.str("ids")));
        server.on("GET", "favorites/ysVideos", this::collectedMedia);

        // statistics and rankings of FamilyHandler count what is stored here
        FamilyHandler.posts = new FamilyHandler.Activity() {
            @Override
            public List<long[]> published(long familyId, long from, long to) {
                List<long[]> list = new ArrayList<>();
                for (Map<String, Object> p : Store.table("posts").list(p -> familyOf(p) == familyId && inRange(num(p, "createTime"), from, to))) {
                    list.add(new long[]{author(p), num(p, "createTime")});
                }
                return list;
            }

            @Override
            public List<long[]> comments(long familyId, long from, long to) {
                return onPosts("comments", "createTime", familyId, from, to);
            }

            @Override
            public List<long[]> praises(long familyId, long from, long to) {
                return onPosts("praises", "updateTime", familyId, from, to);
            }

            @Override
            public List<long[]> shares(long familyId, long from, long to) {
                return onPosts("postShares", "createTime", familyId, from, to);
            }

            @Override
            public List<long[]> deleted(long familyId, long from, long to) {
                List<long[]> list = new ArrayList<>();
                for (Map<String, Object> d : Store.table("deletedPosts").list(d -> num(d, "babyId") == familyId
                        && inRange(num(d, "createTime"), from, to))) {
                    list.add(new long[]{num(d, "userId"), num(d, "author"), num(d, "createTime")});
                }
                return list;
            }
        };
    }

    /** Rows of table made in [from, to) on the family's stored posts: {userId, postAuthorId, time}. */
    private static List<long[]> onPosts(String table, String timeKey, long familyId, long from, long to) {
        List<long[]> list = new ArrayList<>();
        for (Map<String, Object> row : Store.table(table).list(row -> inRange(num(row, timeKey), from, to))) {
            Map<String, Object> p = Store.table("posts").get((Long) row.get("fId"));
            if (p != null && familyOf(p) == familyId) {
                list.add(new long[]{num(row, "userId"), author(p), num(row, timeKey)});
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ posts

    private Object save(Req req, Map<String, Object> old) throws ApiException {
        long me = req.userId();
        long babyId = req.lng("babyId", 0);
        FamilyHandler.Family f = FamilyHandler.state().families.get(babyId);
        FamilyHandler.Relation mine = FamilyHandler.relationOf(babyId, me);
        if (f == null || mine == null) {
            throw new ApiException(61000, "您不是该家的成员，不能发布");
        }
        if (mine.black) {
            throw new ApiException(61001, "您已被管理员加入黑名单！");
        }
        boolean admin = admin(mine);
        if (f.closePubFirst && !admin) {
            throw new ApiException(61001, "管理员已关闭发布");
        }
        String content = req.str("content");
        String images = req.str("imgJson");
        if (blank(content) && blank(images) && blank(req.str("audio")) && blank(req.str("video")) && blank(req.str("fileJson"))) {
            throw new ApiException(ApiException.MISSING_PARAM, "内容不能为空");
        }
        long now = System.currentTimeMillis();
        Map<String, Object> p;
        if (old == null) {
            if (f.firstLimit > 0 && !admin && todayCount(babyId, me) >= f.firstLimit) {
                throw new ApiException(61001, "今天已发" + f.firstLimit + "条，不能再发");
            }
            p = Store.row("babyId", babyId, "userId", me, "createTime", now, "choiceness", 0, "order", 0, "talk", 1,
                    "shareCnt", 0);
        } else {
            if (author(old) != me && !admin) {
                throw new ApiException(ApiException.NOT_FOUND, "只能编辑自己的动态");
            }
            p = old;
        }
        p.put("title", req.str("title"));
        p.put("content", content);
        p.put("images", blank(images) ? null : GSON.fromJson(images, new TypeToken<TreeMap<Integer, Object>>() {
        }.getType()));
        p.put("audio", blank(req.str("audio")) ? null : req.str("audio"));
        p.put("aTime", req.num("aTime", 0));
        p.put("video", blank(req.str("video")) || "null".equals(req.str("video")) ? null : GSON.fromJson(req.str("video"), Object.class));
        p.put("timestamp", req.lng("timestamp", now));
        p.put("keywords", keywords(f, ids(req.str("keywords"))));
        p.put("location", blank(req.str("location")) ? null : GSON.fromJson(req.str("location"), Object.class));
        p.put("links", blank(req.str("linkUrl")) ? null : Store.row("name", req.str("linkName"), "url", req.str("linkUrl")));
        p.put("file", blank(req.str("fileJson")) || "null".equals(req.str("fileJson")) ? null : GSON.fromJson(req.str("fileJson"), Object.class));
        p.put("updateTime", now);
        p.put("sortBy", nextSortBy());
        if (old == null) {
            Store.table("posts").insert(p);
        }
        Map<String, Object> data = json(p, me);
        data.put("limit", f.firstLimit);
        data.put("count", todayCount(babyId, me));
        data.put("edit", old != null);
        return data;
    }

    private Object info(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> p = Store.table("posts").get(req.lng("fId", 0));
        if (p == null) {
            throw new ApiException(70002, "该动态已被删除");
        }
        return detail(p, me);
    }

    /** A post with its praises and first page of comments, as the detail screen reads it. */
    static Map<String, Object> detail(Map<String, Object> p, long me) {
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> first = json(p, me);
        first.put("followUser", Store.table("userFollows").find(f -> (Long) f.get("userId") == me
                && (Long) f.get("target") == author(p) && (Long) f.get("babyId") == familyOf(p)) != null);
        data.put("first", first);
        data.put("praiseList", praises((Long) p.get("_id")));
        List<Object> comments = commentList((Long) p.get("_id"), me);
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("total", comments.size());
        comment.put("size", PAGE);
        comment.put("curPage", 1);
        comment.put("list", comments.subList(0, Math.min(PAGE, comments.size())));
        data.put("comment", comment);
        return data;
    }

    private Object delete(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> p = post(req.lng("id", 0));
        if (author(p) != me && !admin(FamilyHandler.relationOf(familyOf(p), me))) {
            throw new ApiException(ApiException.NOT_FOUND, "没有权限删除");
        }
        long id = (Long) p.get("_id");
        Store.table("deletedPosts").insert(Store.row("babyId", familyOf(p), "author", author(p), "userId", me,
                "createTime", System.currentTimeMillis()));
        Store.table("posts").remove(id);
        Store.table("comments").removeIf(c -> (Long) c.get("fId") == id);
        Store.table("praises").removeIf(c -> (Long) c.get("fId") == id);
        Store.table("postCollections").removeIf(c -> (Long) c.get("fId") == id);
        return String.valueOf(id);
    }

    private Object flag(Req req, String name, int value) throws ApiException {
        long me = req.userId();
        Map<String, Object> p = post(req.lng("id", 0));
        if (!admin(FamilyHandler.relationOf(familyOf(p), me))) {
            throw new ApiException(ApiException.NOT_FOUND, "只有管理员可以设置");
        }
        p.put(name, value);
        return new ArrayList<>();
    }

    private Object setTalk(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> p = post(req.lng("id", 0));
        if (author(p) != me && !admin(FamilyHandler.relationOf(familyOf(p), me))) {
            throw new ApiException(ApiException.NOT_FOUND, "没有权限设置");
        }
        p.put("talk", req.num("talk", 1));
        return null;
    }

    /** Copies a post of mine into each listed family I belong to. */
    private Object copy(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> p = post(req.lng("fId", 0));
        long[] families = ids(req.str("babyIds"));
        if (families.length == 0) {
            throw new ApiException(ApiException.MISSING_PARAM, "请选择要同步的家");
        }
        for (long babyId : families) {
            if (FamilyHandler.relationOf(babyId, me) == null) {
                throw new ApiException(ApiException.NOT_FOUND, "您不是该家的成员");
            }
        }
        long now = System.currentTimeMillis();
        for (long babyId : families) {
            Map<String, Object> copy = new LinkedHashMap<>(p);
            copy.remove("_id");
            copy.put("babyId", babyId);
            copy.put("userId", me);
            copy.put("keywords", new ArrayList<>());
            copy.put("choiceness", 0);
            copy.put("order", 0);
            copy.put("shareCnt", 0);
            copy.put("createTime", now);
            copy.put("updateTime", now);
            copy.put("sortBy", nextSortBy());
            Store.table("posts").insert(copy);
        }
        return null;
    }

    // ------------------------------------------------------------------ comments and praises

    private Object comment(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> p = post(req.lng("fId", 0));
        FamilyHandler.Relation mine = FamilyHandler.relationOf(familyOf(p), me);
        if (mine == null) {
            throw new ApiException(ApiException.NOT_FOUND, "加入该家后才能评论");
        }
        if (mine.black) {
            throw new ApiException(61001, "您已被管理员加入黑名单！");
        }
        if (num(p, "talk") == 0 && author(p) != me && mine.role != FamilyHandler.GUARDIAN) {
            throw new ApiException(61002, "该动态已禁止评论");
        }
        String images = req.str("imgJson");
        if (blank(req.str("content")) && blank(images) && blank(req.str("audio"))) {
            throw new ApiException(ApiException.MISSING_PARAM, "请输入评论内容");
        }
        long cid = req.lng("cId", 0);
        Map<String, Object> c = Store.table("comments").insert(Store.row("fId", p.get("_id"), "userId", me,
                "babyId", familyOf(p), "cid", cid, "content", req.str("content"),
                "images", blank(images) ? null : GSON.fromJson(images, new TypeToken<TreeMap<Integer, Object>>() {
                }.getType()),
                "audio", blank(req.str("audio")) ? null : req.str("audio"), "aTime", req.num("aTime", 0),
                "type", req.num("type", 1), "read", author(p) == me ? 1 : 0, "createTime", System.currentTimeMillis()));
        return commentJson(c, me);
    }

    private Object comments(long fId, int page, int size, long me) throws ApiException {
        post(fId);
        return StubServer.page(commentList(fId, me), page, size);
    }

    /** Newest comment first. */
    static List<Object> commentList(long fId, long me) {
        List<Map<String, Object>> rows = Store.table("comments").list(c -> (Long) c.get("fId") == fId);
        Collections.reverse(rows);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : rows) {
            list.add(commentJson(c, me));
        }
        return list;
    }

    static Map<String, Object> commentJson(Map<String, Object> c, long me) {
        Map<String, Object> json = new LinkedHashMap<>(c);
        long fId = (Long) c.get("fId");
        Map<String, Object> p = Store.table("posts").get(fId);
        long babyId = num(c, "babyId");
        json.put("userNick", nick(babyId, num(c, "userId")));
        json.put("userAvatar", FamilyHandler.user(num(c, "userId"), "avatar"));
        Map<String, Object> replied = Store.table("comments").get(num(c, "cid"));
        json.put("toUserNick", replied == null ? null : nick(babyId, num(replied, "userId")));
        FamilyHandler.Relation mine = FamilyHandler.relationOf(babyId, me);
        boolean canDelete = num(c, "userId") == me || (p != null && author(p) == me) || admin(mine);
        json.put("delete", canDelete ? 1 : 0);
        json.put("role", mine == null ? 0 : mine.role);
        json.put("firstTitle", p == null ? null : p.get("title"));
        return json;
    }

    private Object deleteComment(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> c = Store.table("comments").need(req.lng("id", 0), "评论不存在");
        if (num(commentJson(c, me), "delete") != 1) {
            throw new ApiException(ApiException.NOT_FOUND, "没有权限删除");
        }
        Store.table("comments").remove((Long) c.get("_id"));
        return null;
    }

    /** Praises or takes back the praise; answers the praise with status 1 (praised) or 2. */
    private Object praise(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> p = post(req.lng("fId", 0));
        if (FamilyHandler.relationOf(familyOf(p), me) == null) {
            throw new ApiException(ApiException.NOT_FOUND, "加入该家后才能点赞");
        }
        long fId = (Long) p.get("_id");
        Map<String, Object> old = Store.table("praises").find(pr -> (Long) pr.get("fId") == fId && (Long) pr.get("userId") == me);
        Map<String, Object> praise;
        if (old != null) {
            Store.table("praises").remove((Long) old.get("_id"));
            praise = praiseJson(old);
            praise.put("status", 2);
        } else {
            praise = praiseJson(Store.table("praises").insert(Store.row("fId", fId, "userId", me, "babyId", familyOf(p),
                    "updateTime", System.currentTimeMillis())));
            praise.put("status", 1);
        }
        return praise;
    }

    /** Latest praise first. */
    static List<Object> praises(long fId) {
        List<Map<String, Object>> rows = Store.table("praises").list(pr -> (Long) pr.get("fId") == fId);
        Collections.reverse(rows);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> pr : rows) {
            list.add(praiseJson(pr));
        }
        return list;
    }

    static Map<String, Object> praiseJson(Map<String, Object> pr) {
        Map<String, Object> json = new LinkedHashMap<>(pr);
        json.put("_id", String.valueOf(pr.get("_id")));
        long userId = num(pr, "userId");
        json.put("userNick", FamilyHandler.user(userId, "nickname"));
        json.put("avatar", FamilyHandler.user(userId, "avatar"));
        json.put("friendNick", nick(num(pr, "babyId"), userId));
        json.put("status", 1);
        return json;
    }

    // ------------------------------------------------------------------ lists

    /** Posts of the families I belong to. */
    private static Predicate<Map<String, Object>> mine(long me) {
        return p -> FamilyHandler.relationOf(familyOf(p), me) != null;
    }

    /** Posts of the family "babyId"; only its members see them. */
    private static Predicate<Map<String, Object>> family(Req req) throws ApiException {
        long me = req.userId();
        long babyId = req.lng("babyId", 0);
        if (FamilyHandler.relationOf(babyId, me) == null) {
            throw new ApiException(ApiException.NOT_FOUND, "加入该家后才能查看");
        }
        return p -> familyOf(p) == babyId;
    }

    /** Posts with a type I follow, in that family (or in any of mine with babyId 0). */
    static Predicate<Map<String, Object>> followedTypes(long me, long babyId) {
        return mine(me).and(p -> {
            if (babyId != 0 && familyOf(p) != babyId) {
                return false;
            }
            for (Object k : list(p, "keywords")) {
                if (followsType(me, familyOf(p), num((Map<String, Object>) k, "_id"))) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Posts of the members I follow, in that family (or in any of mine with babyId 0). */
    static Predicate<Map<String, Object>> followedUsers(long me, long babyId) {
        return mine(me).and(p -> (babyId == 0 || familyOf(p) == babyId) && Store.table("userFollows").find(f ->
                (Long) f.get("userId") == me && (Long) f.get("target") == author(p) && (Long) f.get("babyId") == familyOf(p)) != null);
    }

    /** The filters the list requests share: featured, top, a word, a type and a date range. */
    private static Predicate<Map<String, Object>> filters(Req req) {
        int choiceness = req.num("choiceness", 0);
        boolean order = "1".equals(req.str("order"));
        String word = !blank(req.str("search")) ? req.str("search") : req.str("word");
        long keyword = req.lng("keywords", 0);
        long from = req.lng("sTime", Long.MIN_VALUE);
        long to = req.lng("eTime", Long.MAX_VALUE);
        return p -> (choiceness != 1 || num(p, "choiceness") == 1)
                && (!order || num(p, "order") == 1)
                && (blank(word) || contains(p, "title", word) || contains(p, "content", word))
                && (keyword == 0 || hasType(p, keyword))
                && num(p, "timestamp") >= from && num(p, "timestamp") <= to;
    }

    /**
     * hand 1 gives the newest page, hand 2 the page older than the "sortBy" cursor; min and max are
     * the cursors of the page.
     */
    private static Map<String, Object> cursorPage(Req req, Predicate<Map<String, Object>> test) throws ApiException {
        long cursor = req.lng("sortBy", 0);
        int size = req.str("size") != null ? req.num("size", PAGE) : PAGE;
        boolean older = req.num("hand", 1) == 2;
        List<Map<String, Object>> items = newest(test.and(p -> !older || num(p, "sortBy") < cursor), size, req.userId());
        Map<String, Object> reply = StubServer.ok(items);
        reply.put("max", items.isEmpty() ? cursor : num(items.get(0), "sortBy"));
        reply.put("min", items.isEmpty() ? cursor : num(items.get(items.size() - 1), "sortBy"));
        return reply;
    }

    /** Pages by "page", newest note date first. */
    private static Map<String, Object> byTimestamp(Req req, Predicate<Map<String, Object>> test) throws ApiException {
        long me = req.userId();
        List<Map<String, Object>> rows = Store.table("posts").list(test);
        rows.sort((a, b) -> Long.compare(num(b, "timestamp"), num(a, "timestamp")));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> p : rows) {
            items.add(json(p, me));
        }
        return StubServer.page(items, req.num("page", 1), req.num("size", PAGE));
    }

    /** Pages by the "min" cursor: posts older than it, newest first. */
    private static Map<String, Object> minPage(Req req, Predicate<Map<String, Object>> test) throws ApiException {
        long min = req.lng("min", 0);
        List<Map<String, Object>> items = newest(test.and(p -> min == 0 || num(p, "sortBy") < min), req.num("size", PAGE), req.userId());
        Map<String, Object> reply = StubServer.ok(items);
        reply.put("min", items.isEmpty() ? min : num(items.get(items.size() - 1), "sortBy"));
        return reply;
    }

    /** Up to size posts that pass test, newest ("sortBy") first, as I see them; also the home tab's post sections. */
    static List<Map<String, Object>> newest(Predicate<Map<String, Object>> test, int size, long me) {
        List<Map<String, Object>> rows = Store.table("posts").list(test);
        rows.sort((a, b) -> Long.compare(num(b, "sortBy"), num(a, "sortBy")));
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < rows.size() && i < size; i++) {
            items.add(json(rows.get(i), me));
        }
        return items;
    }

    /** The activities of the banners (title, cover, banner, coverUrl), as the server is given them. */
    static List<Map<String, Object>> activities() {
        return Store.table("activities").list(a -> true);
    }

    /** A list filtered by a type also tells whether I follow that type. */
    private static Map<String, Object> withKeywordExtra(Req req, Map<String, Object> reply) throws ApiException {
        long keyword = req.lng("keywords", 0);
        if (keyword != 0) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("isFollowKeyword", followsType(req.userId(), req.lng("babyId", 0), keyword));
            reply.put("extra", GSON.toJson(extra));
        }
        return reply;
    }

    // ------------------------------------------------------------------ followed types and members

    /** The family's types, status 1 for those I follow. */
    private Object types(Req req) throws ApiException {
        long me = req.userId();
        long babyId = req.lng("babyId", 0);
        FamilyHandler.Family f = FamilyHandler.state().families.get(babyId);
        List<Object> list = new ArrayList<>();
        if (f != null) {
            for (Map<String, Object> k : f.keywords) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("_id", num(k, "_id"));
                item.put("name", k.get("name"));
                item.put("status", followsType(me, babyId, num(k, "_id")) ? 1 : 0);
                list.add(item);
            }
        }
        return list;
    }

    /** The family's first types, for the type grid above its feed. */
    private Object firstTypes(Req req, int count) throws ApiException {
        req.user();
        FamilyHandler.Family f = FamilyHandler.state().families.get(req.lng("babyId", 0));
        return f == null ? new ArrayList<>() : new ArrayList<>(f.keywords.subList(0, Math.min(count, f.keywords.size())));
    }

    private Object followedMembers(Req req) throws ApiException {
        long me = req.userId();
        long babyId = req.lng("babyId", 0);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> f : Store.table("userFollows").list(f -> (Long) f.get("userId") == me && (Long) f.get("babyId") == babyId)) {
            long target = num(f, "target");
            FamilyHandler.Relation r = FamilyHandler.relationOf(babyId, target);
            if (r != null) {
                list.add(FamilyHandler.member(r));
            }
        }
        return StubServer.page(list, req.num("page", 1), req.num("size", PAGE));
    }

    private Object followUser(Req req, boolean follow) throws ApiException {
        long me = req.userId();
        long babyId = req.lng("babyId", 0);
        long target = req.lng("userId", 0);
        if (FamilyHandler.relationOf(babyId, target) == null) {
            throw new ApiException(ApiException.NOT_FOUND, "TA不是该家的成员");
        }
        Store.table("userFollows").removeIf(f -> (Long) f.get("userId") == me && (Long) f.get("babyId") == babyId && (Long) f.get("target") == target);
        if (follow) {
            Store.table("userFollows").insert(Store.row("userId", me, "babyId", babyId, "target", target));
        }
        return null;
    }

    // ------------------------------------------------------------------ collections

    private Object collect(Req req, String table, String key, Map<String, Object> item) throws ApiException {
        long me = req.userId();
        Object id = item.get("_id");
        // a collection's id is the user's id followed by the item's, as the app builds it to remove one
        if (Store.table(table).find(c -> (Long) c.get("userId") == me && id.equals(c.get(key))) == null) {
            Store.table(table).insert(Store.row("_id", Long.parseLong(me + "" + id), "userId", me, key, id,
                    "createTime", System.currentTimeMillis()));
        }
        return null;
    }

    /** Removes my collections with the given item ids (comma separated). */
    private Object uncollect(Req req, String table, String ids) throws ApiException {
        long me = req.userId();
        String key = table.equals("postCollections") ? "fId" : "mediaId";
        for (long id : ids(ids)) {
            Store.table(table).removeIf(c -> (Long) c.get("userId") == me && ((Long) c.get(key) == id || (Long) c.get("_id") == id));
        }
        return null;
    }

    /**
     * My collected posts, latest collected first; "key" chooses which date the range filters:
     * "createTime" the collection date, otherwise the post's note date.
     */
    private Object collectedPosts(Req req) throws ApiException {
        long me = req.userId();
        String word = req.str("search");
        long from = req.lng("sTime", Long.MIN_VALUE);
        long to = req.lng("eTime", Long.MAX_VALUE);
        boolean byCollection = "createTime".equals(req.str("key"));
        List<Map<String, Object>> rows = Store.table("postCollections").list(c -> (Long) c.get("userId") == me);
        Collections.reverse(rows);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : rows) {
            Map<String, Object> p = Store.table("posts").get((Long) c.get("fId"));
            long date = byCollection ? num(c, "createTime") : p == null ? 0 : num(p, "timestamp");
            if (p == null || !(blank(word) || contains(p, "title", word) || contains(p, "content", word)) || date < from || date > to) {
                continue;
            }
            list.add(collectedJson(c, p, me));
        }
        return StubServer.page(list, req.num("page", 1), req.num("size", PAGE));
    }

    private Object collectedPost(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> c = Store.table("postCollections").find(x -> (Long) x.get("userId") == me && (Long) x.get("_id") == req.lng("id", 0));
        if (c == null) {
            throw new ApiException(ApiException.NOT_FOUND, "收藏不存在");
        }
        Map<String, Object> p = post((Long) c.get("fId"));
        Map<String, Object> data = detail(p, me);
        data.put("first", collectedJson(c, p, me));
        return data;
    }

    /** A collected post: its own _id is the collection's, "fId" names the post. */
    private static Map<String, Object> collectedJson(Map<String, Object> c, Map<String, Object> p, long me) {
        Map<String, Object> json = json(p, me);
        json.put("_id", c.get("_id"));
        json.put("fId", p.get("_id"));
        json.put("createTime", c.get("createTime"));
        return json;
    }

    // ------------------------------------------------------------------ parenting experience

    private Object mediaList(Req req) throws ApiException {
        long me = req.userId();
        int idType = req.num("idType", 0);
        String labels = req.str("labels");
        String author = req.str("author");
        long from = req.lng("syymmdd", Long.MIN_VALUE);
        long to = req.lng("eyymmdd", Long.MAX_VALUE);
        List<Map<String, Object>> rows = Store.table("media").list(m -> (idType == 0 || num(m, "idType") == idType)
                && (blank(labels) || strings(m.get("labels")).contains(labels) || contains(m, "name", labels))
                && (blank(author) || author.equals(authorOf(m).get("name")))
                && num(m, "age") >= from && num(m, "age") <= to);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : rows) {
            list.add(mediaJson(m, me));
        }
        return StubServer.page(list, req.num("page", 1), req.num("size", PAGE));
    }

    private static Map<String, Object> mediaJson(Map<String, Object> m, long me) {
        Map<String, Object> json = new LinkedHashMap<>(m);
        json.put("id", m.get("_id"));
        json.put("createNick", authorOf(m).get("name"));
        json.put("useful", list(m, "usefulBy").size());
        json.put("isUse", list(m, "usefulBy").contains(me) ? 1 : 0);
        json.put("collection", Store.table("mediaCollections").find(c -> (Long) c.get("userId") == me && c.get("mediaId").equals(m.get("_id"))) == null ? 0 : 1);
        json.put("author", authorOf(m));
        json.remove("usefulBy");
        return json;
    }

    private static Object mediaInfo(Map<String, Object> m, long me) {
        return mediaJson(m, me);
    }

    private Object count(Req req, String field) throws ApiException {
        req.user();
        Map<String, Object> m = media(req.lng("id", 0));
        m.put(field, num(m, field) + 1);
        return num(m, field);
    }

    private Object collectedMedia(Req req) throws ApiException {
        long me = req.userId();
        String word = req.str("search");
        long from = req.lng("sTime", Long.MIN_VALUE);
        long to = req.lng("eTime", Long.MAX_VALUE);
        List<Map<String, Object>> rows = Store.table("mediaCollections").list(c -> (Long) c.get("userId") == me
                && num(c, "createTime") >= from && num(c, "createTime") <= to);
        Collections.reverse(rows);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : rows) {
            Map<String, Object> m = Store.table("media").get((Long) c.get("mediaId"));
            if (m == null || !(blank(word) || contains(m, "name", word))) {
                continue;
            }
            Map<String, Object> json = mediaJson(m, me);
            json.put("mId", m.get("_id"));
            json.put("id", c.get("_id"));
            json.put("createTime", c.get("createTime"));
            list.add(json);
        }
        return StubServer.page(list, req.num("page", 1), req.num("size", PAGE));
    }

    private static Map<String, Object> authorOf(Map<String, Object> m) {
        Map<String, Object> a = Store.table("authors").get(num(m, "authorId"));
        return a == null ? new LinkedHashMap<String, Object>() : a;
    }

    private static Map<String, Object> media(long id) throws ApiException {
        return Store.table("media").need(id, "内容不存在");
    }

    // ------------------------------------------------------------------ helpers

    /** The post as the app reads it, seen by me. */
    static Map<String, Object> json(Map<String, Object> p, long me) {
        Map<String, Object> json = new LinkedHashMap<>(p);
        long babyId = familyOf(p);
        long fId = (Long) p.get("_id");
        FamilyHandler.Family f = FamilyHandler.state().families.get(babyId);
        FamilyHandler.Relation mine = FamilyHandler.relationOf(babyId, me);
        json.put("babyNick", f == null ? null : f.babyNick);
        json.put("babyAvatar", f == null ? null : f.avatar);
        json.put("birthday", f == null ? 0 : f.birthDay);
        json.put("babyName", f == null ? null : f.babyNick);
        json.put("invite", f == null ? 0 : f.invite);
        String nick = nick(babyId, author(p));
        json.put("userNick", nick);
        json.put("relationNick", nick);
        json.put("userNickName", FamilyHandler.user(author(p), "nickname"));
        List<Object> pics = new ArrayList<>();
        if (p.get("images") instanceof Map) {
            for (Object image : ((Map<?, ?>) p.get("images")).values()) {
                pics.add(((Map<?, ?>) image).get("url"));
            }
        }
        json.put("pics", pics);
        json.put("userAvatar", FamilyHandler.user(author(p), "avatar"));
        json.put("status", PUBLISHED);
        json.put("role", mine == null ? 0 : mine.role);
        json.put("isFollow", mine == null ? 0 : 1);
        json.put("black", mine != null && mine.black ? 1 : 0);
        json.put("delete", author(p) == me || admin(mine) ? 1 : 0);
        json.put("setTalk", author(p) == me || admin(mine) ? 1 : 0);
        json.put("closePubFirst", f != null && f.closePubFirst);
        json.put("collection", Store.table("postCollections").find(c -> (Long) c.get("userId") == me && (Long) c.get("fId") == fId) == null ? 0 : 1);
        json.put("praised", Store.table("praises").find(pr -> (Long) pr.get("fId") == fId && (Long) pr.get("userId") == me) == null ? -1 : 1);
        json.put("praiseCnt", Store.table("praises").list(pr -> (Long) pr.get("fId") == fId).size());
        json.put("commentCnt", Store.table("comments").list(c -> (Long) c.get("fId") == fId).size());
        return json;
    }

    private static Map<String, Object> post(long id) throws ApiException {
        Map<String, Object> p = Store.table("posts").get(id);
        if (p == null) {
            throw new ApiException(70002, "该动态已被删除");
        }
        return p;
    }

    /** The member's name in the family, else the account's nickname. */
    private static String nick(long babyId, long userId) {
        FamilyHandler.Relation r = FamilyHandler.relationOf(babyId, userId);
        if (r != null && r.nickname != null && !r.nickname.isEmpty()) {
            return r.nickname;
        }
        return FamilyHandler.user(userId, "nickname");
    }

    private static boolean admin(FamilyHandler.Relation r) {
        return r != null && (r.role == FamilyHandler.GUARDIAN || r.role == FamilyHandler.ADMIN);
    }

    private static List<Map<String, Object>> keywords(FamilyHandler.Family f, long[] ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (long id : ids) {
            for (Map<String, Object> k : f.keywords) {
                if (num(k, "_id") == id) {
                    list.add(k);
                }
            }
        }
        return list;
    }

    private static boolean hasType(Map<String, Object> p, long keyword) {
        for (Object k : list(p, "keywords")) {
            if (num((Map<String, Object>) k, "_id") == keyword) {
                return true;
            }
        }
        return false;
    }

    private static boolean followsType(long me, long babyId, long keyword) {
        return Store.table("keywordFollows").find(f -> (Long) f.get("userId") == me && (Long) f.get("babyId") == babyId
                && (Long) f.get("keyword") == keyword) != null;
    }

    private static int todayCount(long babyId, long me) {
        long dayStart = FamilyHandler.dayStart(System.currentTimeMillis());
        return Store.table("posts").list(p -> familyOf(p) == babyId && author(p) == me && num(p, "createTime") >= dayStart).size();
    }

    private static synchronized long nextSortBy() {
        lastSortBy = Math.max(System.currentTimeMillis(), lastSortBy + 1);
        return lastSortBy;
    }

    static long familyOf(Map<String, Object> p) {
        return num(p, "babyId");
    }

    static long author(Map<String, Object> p) {
        return num(p, "userId");
    }

    static long num(Map<String, Object> row, String key) {
        Object value = row.get(key);
        return value instanceof Number ? ((Number) value).longValue() : value instanceof String && !((String) value).isEmpty()
                ? Long.parseLong((String) value) : 0;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> row, String key) {
        Object value = row.get(key);
        if (!(value instanceof List)) {
            value = new ArrayList<>();
            row.put(key, value);
        }
        return (List<Object>) value;
    }

    private static List<String> strings(Object value) {
        List<String> list = new ArrayList<>();
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                list.add(String.valueOf(o));
            }
        }
        return list;
    }

    private static boolean contains(Map<String, Object> row, String key, String word) {
        Object value = row.get(key);
        return value != null && String.valueOf(value).contains(word);
    }

    private static boolean inRange(long time, long from, long to) {
        return time >= from && time < to;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long[] ids(String ids) {
        if (blank(ids)) {
            return new long[0];
        }
        String[] parts = ids.split(",");
        long[] result = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = Long.parseLong(parts[i].trim());
        }
        return result;
    }
}
