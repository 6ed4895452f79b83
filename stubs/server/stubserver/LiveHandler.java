package stubserver;

import com.google.gson.Gson;
import com.tencent.imsdk.ImServer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of the live streaming: a family's live room (open, start, enter, quit, kick, end),
 * the room list, the family's live and replay list, the programme directory, questions, reports,
 * replays, and the viewing records (how long and how far each user watched a replay). A room's chat group lives in the IM stand-in (ImServer): this
 * handler creates it, adds and removes members, sends the room notices and dismisses it, as the
 * real backend does through the IM REST API. Streams are addresses only (the pusher and players
 * are stand-ins).
 */
public class LiveHandler implements StubServer.Routes {

    // error codes the app tells apart when entering a room
    static final int ROOM_NOT_LIVING = 63000;
    static final int NO_ROOM = 63001;
    static final int NO_RIGHT = 63002;
    static final int ROOM_PREPARING = 63005;
    static final int KICKED = 63011;

    // room status: -1 idle, 0 opened by a host (preparing), 1 living
    static final int IDLE = -1, PREPARING = 0, LIVING = 1;
    static final int ASK_PAGE = 20;

    private static final Gson gson = new Gson();

    @Override
    public void register(StubServer server) {
        server.on("POST", "live/openRoom", this::openRoom);
        server.on("POST", "live/exitRoom", this::exitRoom);
        server.on("POST", "live/startLive", this::startLive);
        server.on("GET", "live/enterRoom", this::enterRoom);
        server.on("POST", "live/quitRoom", this::quitRoom);
        server.on("POST", "live/outRoom", this::outRoom);
        server.on("POST", "live/endLive", this::endLive);
        server.on("GET", "live/getRoomInfo", req -> roomData(room(req), req.userId()));
        server.on("GET", "live/roomList", this::roomList);
        server.on("GET", "live/liveList", this::liveList);
        server.on("GET", "live/directory/all", req -> directories(req, false));
        server.on("GET", "live/directory/list", req -> directories(req, true));
        server.on("POST", "live/directory/create", this::createDirectory);
        server.on("POST", "live/directory/delete", this::deleteDirectory);
        server.on("POST", "live/saveAskMessage", this::saveAsk);
        server.on("GET", "live/getAskMessage", this::asks);
        server.on("POST", "live/report", this::report);
        server.on("GET", "room/share", this::share);
        server.on("GET", "video/record/view", this::recordView);
        server.on("GET", "video/record/viewList", this::recordList);
        server.on("POST", "video/record/playTime", this::playTime);
        server.on("POST", "video/record/delete", this::deleteRecord);
        server.on("GET", "user/viewRecord/familyList", this::recordFamilies);
        server.on("POST", "user/viewRecord/delete", this::deleteViewRecords);
    }

    // ------------------------------------------------------------------ rooms and lives

    private Object openRoom(Req req) throws ApiException {
        long me = req.userId();
        long familyId = req.lng("babyId", 0);
        if (!manager(familyId, me)) {
            throw new ApiException(NO_RIGHT, "只有监护人和管理员可以直播");
        }
        Map<String, Object> room = Store.table("liveRooms").find(r -> familyId == (Long) r.get("babyId"));
        if (room == null) {
            FamilyHandler.Family family = family(familyId);
            room = Store.table("liveRooms").insert(Store.row("babyId", familyId, "title", "",
                    "coverUrl", family.avatar, "accountId", 0L, "status", IDLE, "liveId", 0L,
                    "members", new LinkedHashSet<Long>(), "kicked", new LinkedHashSet<Long>()));
        }
        if ((Integer) room.get("status") != IDLE && (Long) room.get("accountId") != me) {
            throw new ApiException(ROOM_PREPARING, "房间已有人预备直播，请稍后在试");
        }
        if ((Integer) room.get("status") == IDLE) {
            room.put("status", PREPARING);
            room.put("accountId", me);
        }
        return roomData(room, me);
    }

    /** The host leaves the preview without going live. */
    private Object exitRoom(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> room = room(req);
        if ((Integer) room.get("status") == PREPARING && (Long) room.get("accountId") == me) {
            room.put("status", IDLE);
            room.put("accountId", 0L);
        }
        return null;
    }

    private Object startLive(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> room = room(req);
        if ((Long) room.get("accountId") != me || (Integer) room.get("status") == IDLE) {
            throw new ApiException(ROOM_PREPARING, "房间已有人预备直播，请稍后在试");
        }
        if ((Integer) room.get("status") == PREPARING) {
            Map<String, Object> live = Store.table("lives").insert(Store.row("roomId", room.get("_id"),
                    "babyId", room.get("babyId"), "accountId", me, "title", req.need("title"),
                    "coverUrl", req.str("coverUrl"), "directoryId", req.lng("directoryId", 0),
                    "isRecord", Boolean.parseBoolean(req.str("isRecord")), "startTime", System.currentTimeMillis(),
                    "viewers", new LinkedHashSet<Long>()));
            room.put("title", live.get("title"));
            room.put("coverUrl", live.get("coverUrl"));
            room.put("liveId", live.get("_id"));
            room.put("status", LIVING);
            ((Set<?>) room.get("members")).clear();
            ((Set<?>) room.get("kicked")).clear();
            ImServer.createGroup(group(room), String.valueOf(me));
        }
        return roomData(room, me);
    }

    private Object enterRoom(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> room = Store.table("liveRooms").get(req.lng("roomId", 0));
        if (room == null) {
            throw new ApiException(NO_ROOM, "房间不存在");
        }
        if ((Integer) room.get("status") == PREPARING && (Long) room.get("accountId") != me) {
            throw new ApiException(ROOM_PREPARING, "房间已有人预备直播，请稍后在试");
        }
        if ((Integer) room.get("status") != LIVING) {
            throw new ApiException(ROOM_NOT_LIVING, "直播未开始");
        }
        if (((Set<?>) room.get("kicked")).contains(me)) {
            throw new ApiException(KICKED, "你已被踢出该直播间");
        }
        members(room).add(me);
        viewers(room).add(me);
        ImServer.addMember(group(room), String.valueOf(me));
        notice(room, null, "liveRefresh", "");
        Map<String, Object> data = roomData(room, me);
        String base = "127.0.0.1/live/" + room.get("_id");
        data.put("pullStreams", Store.row("rtmp", "rtmp://" + base, "flv", "http://" + base + ".flv",
                "hls", "http://" + base + ".m3u8"));
        data.put("liveId", room.get("liveId"));
        data.put("userNick", user(me).get("nickname"));
        return data;
    }

    /** A viewer leaves; isEndLive marks leaving because the host ended the live. */
    private Object quitRoom(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> room = room(req);
        if (members(room).remove(me)) {
            ImServer.removeMember(group(room), String.valueOf(me));
            notice(room, null, "liveRefresh", "");
        }
        Map<String, Object> live = Store.table("lives").get((Long) room.get("liveId"));
        return summary(live);
    }

    /** The host or a family manager removes a viewer, who may not come back to this live. */
    private Object outRoom(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> room = room(req);
        long user = req.lng("userId", 0);
        if (!rights(room, me)) {
            throw new ApiException(NO_RIGHT, "没有踢人的权限");
        }
        if (user == (Long) room.get("accountId")) {
            throw new ApiException(NO_RIGHT, "主讲人不能踢出直播间");
        }
        ((Set<Long>) room.get("kicked")).add(user);
        members(room).remove(user);
        ImServer.removeMember(group(room), String.valueOf(user));
        notice(room, String.valueOf(user), "liveOut", "你已被管理员踢出直播群");
        notice(room, null, "liveRefresh", "");
        return null;
    }

    /** Ends the live: its replay is kept when it was recorded, and the chat group is dismissed. */
    private Object endLive(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> room = room(req);
        if ((Integer) room.get("status") == IDLE || !(me == (Long) room.get("accountId") || closer(room, me))) {
            throw new ApiException(NO_RIGHT, "没有关闭直播的权限");
        }
        Map<String, Object> live = Store.table("lives").get((Long) room.get("liveId"));
        if (live != null && live.get("endTime") == null) {
            live.put("endTime", System.currentTimeMillis());
            if ((Boolean) live.get("isRecord")) {
                Map<String, Object> directory = Store.table("directories").get((Long) live.get("directoryId"));
                Store.table("records").insert(Store.row("liveId", live.get("_id"), "babyId", live.get("babyId"),
                        "accountId", live.get("accountId"), "title", live.get("title"), "coverUrl", live.get("coverUrl"),
                        "duration", (Long) live.get("endTime") - (Long) live.get("startTime"),
                        "startTime", live.get("startTime"), "updateTime", live.get("endTime"),
                        "player", directory == null ? new ArrayList<Long>() : directory.get("player")));
            }
            if (me != (Long) room.get("accountId")) {
                notice(room, null, "liveForceClose", "直播间已被关闭");
            }
            ImServer.dismissGroup(group(room));
        }
        room.put("status", IDLE);
        room.put("accountId", 0L);
        members(room).clear();
        return summary(live);
    }

    /** Rooms living now, optionally matching a title or family name. */
    private Object roomList(Req req) throws ApiException {
        long me = req.userId();
        String search = req.str("search");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> room : Store.table("liveRooms").list(r -> (Integer) r.get("status") == LIVING)) {
            Map<String, Object> data = roomData(room, me);
            if (search == null || search.isEmpty() || ((String) data.get("title")).contains(search)
                    || String.valueOf(data.get("babyNick")).contains(search)) {
                list.add(data);
            }
        }
        return StubServer.page(list, req.num("page", 1), req.num("size", 10));
    }

    /** A family's room while it is opened or living, then its replays, newest first. */
    private Object liveList(Req req) throws ApiException {
        long me = req.userId();
        long familyId = req.lng("babyId", 0);
        String search = req.str("search") == null ? "" : req.str("search");
        int page = req.num("page", 1);
        int size = req.num("size", 8);
        List<Map<String, Object>> rooms = new ArrayList<>();
        Map<String, Object> room = Store.table("liveRooms").find(r -> familyId == (Long) r.get("babyId"));
        if (page == 1 && room != null && (Integer) room.get("status") != IDLE && ((String) room.get("title")).contains(search)) {
            int status = (Integer) room.get("status");
            rooms.add(Store.row("_id", room.get("_id"), "title", room.get("title"), "accountId", room.get("accountId"),
                    "via", 1, "status", status, "liveStatus", String.valueOf(status), "coverUrl", room.get("coverUrl"),
                    "startTime", startTime(room), "player", players(familyId, directoryPlayers(room))));
        }
        List<Map<String, Object>> replays = new ArrayList<>();
        List<Map<String, Object>> records = Store.table("records").list(r -> familyId == (Long) r.get("babyId")
                && ((String) r.get("title")).contains(search));
        for (int i = records.size() - 1; i >= 0; i--) {
            replays.add(recordItem(records.get(i)));
        }
        Object pageItems = StubServer.page(replays, page, size).get("data");
        return Store.row("room", rooms, "list", pageItems, "setDelete", manager(familyId, me), "setLive", manager(familyId, me));
    }

    // ------------------------------------------------------------------ directory

    /** The family's programme entries by time; onlyComing leaves out those of past days. */
    private Object directories(Req req, boolean onlyComing) throws ApiException {
        long me = req.userId();
        long familyId = req.lng("babyId", 0);
        long today = startOfToday();
        List<Map<String, Object>> entries = Store.table("directories").list(d -> familyId == (Long) d.get("babyId")
                && (!onlyComing || (Long) d.get("playTime") >= today));
        entries.sort((a, b) -> Long.compare((Long) a.get("playTime"), (Long) b.get("playTime")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : entries) {
            list.add(Store.row("_id", d.get("_id"), "babyId", d.get("babyId"), "title", d.get("title"),
                    "playTime", d.get("playTime"), "player", players(familyId, (List<Long>) d.get("player"))));
        }
        return Store.row("list", list, "setDelete", manager(familyId, me), "setCreate", manager(familyId, me));
    }

    /** player holds the speakers' user ids, comma separated. */
    private Object createDirectory(Req req) throws ApiException {
        long me = req.userId();
        long familyId = req.lng("babyId", 0);
        if (!manager(familyId, me)) {
            throw new ApiException(NO_RIGHT, "没有添加目录的权限");
        }
        List<Long> player = new ArrayList<>();
        for (String id : req.need("player").split(",")) {
            if (!id.trim().isEmpty()) {
                player.add(Long.parseLong(id.trim()));
            }
        }
        Store.table("directories").insert(Store.row("babyId", familyId, "title", req.need("title"),
                "playTime", req.lng("playTime", 0), "player", player, "createUser", me));
        return null;
    }

    private Object deleteDirectory(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> d = Store.table("directories").need(req.lng("_id", 0), "目录不存在");
        if (!manager((Long) d.get("babyId"), me)) {
            throw new ApiException(NO_RIGHT, "没有删除目录的权限");
        }
        Store.table("directories").remove((Long) d.get("_id"));
        return null;
    }

    // ------------------------------------------------------------------ questions, reports, shares

    private Object saveAsk(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> room = room(req);
        FamilyHandler.Relation relation = FamilyHandler.relationOf((Long) room.get("babyId"), me);
        Store.table("asks").insert(Store.row("roomId", room.get("_id"), "liveId", room.get("liveId"), "userId", me,
                "role", relation == null ? 0 : relation.role, "nickname", user(me).get("nickname"),
                "content", req.need("content"), "createTime", System.currentTimeMillis()));
        return null;
    }

    /** The live's questions in time order, ASK_PAGE at a time; msgId asks for those before it. */
    private Object asks(Req req) throws ApiException {
        req.user();
        Map<String, Object> room = room(req);
        long before = req.lng("msgId", Long.MAX_VALUE);
        List<Map<String, Object>> asks = Store.table("asks").list(a -> room.get("liveId").equals(a.get("liveId"))
                && (Long) a.get("_id") < before);
        List<Map<String, Object>> page = new ArrayList<>();
        long min = 0;
        for (Map<String, Object> a : asks.subList(Math.max(0, asks.size() - ASK_PAGE), asks.size())) {
            page.add(Store.row("userId", a.get("userId"), "role", a.get("role"), "nickname", a.get("nickname"),
                    "content", a.get("content"), "createTime", a.get("createTime")));
            if (min == 0) {
                min = (Long) a.get("_id");
            }
        }
        Map<String, Object> reply = StubServer.ok(page);
        reply.put("min", min);
        return reply;
    }

    private Object report(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> room = Store.table("liveRooms").get(req.lng("liveId", 0));
        if (room == null) {
            throw new ApiException(NO_ROOM, "房间不存在");
        }
        Store.table("liveReports").insert(Store.row("roomId", room.get("_id"), "liveId", room.get("liveId"),
                "userId", me, "content", req.need("content"), "contact", req.need("contact"),
                "createTime", System.currentTimeMillis()));
        return null;
    }

    private Object share(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> room = room(req);
        Store.table("liveShares").insert(Store.row("roomId", room.get("_id"), "userId", me, "title", req.str("title")));
        return null;
    }

    // ------------------------------------------------------------------ replays and viewing records

    private Object recordView(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> record = record(req.lng("recordId", 0));
        Map<String, Object> viewed = viewRecord(me, (Long) record.get("_id"));
        FamilyHandler.Family family = family((Long) record.get("babyId"));
        return Store.row("_id", record.get("_id"), "title", record.get("title"),
                "setSpeed", family != null && family.setLiveSpeed,
                "progress", viewed == null ? 0L : (Long) viewed.get("progress") * 1000,
                "videoInfoList", java.util.Collections.singletonList(Store.row("url", recordUrl(record), "isDefault", true)));
    }

    /** Keeps how long the user has watched a replay (ms, added up) and where they stopped (s). */
    private Object playTime(Req req) throws ApiException {
        long me = req.userId();
        long recordId = (Long) record(req.lng("recordId", 0)).get("_id");
        Map<String, Object> viewed = viewRecord(me, recordId);
        if (viewed == null) {
            viewed = Store.table("viewRecords").insert(Store.row("userId", me, "recordId", recordId, "playTime", 0L));
        }
        viewed.put("playTime", (Long) viewed.get("playTime") + req.lng("playTime", 0));
        viewed.put("progress", req.lng("progress", 0));
        viewed.put("updateTime", System.currentTimeMillis());
        return null;
    }

    /** The replays a user (userId, else the caller) watched, latest first; babyId and search narrow them. */
    private Object recordList(Req req) throws ApiException {
        long me = req.userId();
        long user = req.lng("userId", 0) == 0 ? me : req.lng("userId", 0);
        long familyId = req.lng("babyId", 0);
        String search = req.str("search") == null ? "" : req.str("search");
        List<Map<String, Object>> viewed = Store.table("viewRecords").list(v -> user == (Long) v.get("userId"));
        viewed.sort((a, b) -> Long.compare((Long) b.get("updateTime"), (Long) a.get("updateTime")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> v : viewed) {
            Map<String, Object> r = Store.table("records").get((Long) v.get("recordId"));
            if (r != null && (familyId == 0 || familyId == (Long) r.get("babyId")) && ((String) r.get("title")).contains(search)) {
                FamilyHandler.Family family = family((Long) r.get("babyId"));
                list.add(Store.row("recordId", r.get("_id"), "title", r.get("title"),
                        "babyNick", family == null ? "" : family.babyNick, "coverUrl", r.get("coverUrl"),
                        "duration", r.get("duration"), "playTime", v.get("playTime"), "player", players((Long) r.get("babyId"), (List<Long>) r.get("player"))));
            }
        }
        return StubServer.page(list, req.num("page", 1), req.num("size", 10));
    }

    /** The families whose replays the caller watched. */
    private Object recordFamilies(Req req) throws ApiException {
        long me = req.userId();
        List<Map<String, Object>> list = new ArrayList<>();
        Set<Long> seen = new LinkedHashSet<>();
        for (Map<String, Object> v : Store.table("viewRecords").list(v -> me == (Long) v.get("userId"))) {
            Map<String, Object> r = Store.table("records").get((Long) v.get("recordId"));
            FamilyHandler.Family family = r == null ? null : family((Long) r.get("babyId"));
            if (family != null && seen.add(family.id)) {
                list.add(Store.row("_id", family.id, "babyNick", family.babyNick, "babyName", family.babyNick, "avatar", family.avatar));
            }
        }
        return list;
    }

    /** Drops the caller's viewing records of the replays in ids (comma separated). */
    private Object deleteViewRecords(Req req) throws ApiException {
        long me = req.userId();
        Set<Long> ids = new LinkedHashSet<>();
        for (String id : req.need("recordId").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        Store.table("viewRecords").removeIf(v -> me == (Long) v.get("userId") && ids.contains(v.get("recordId")));
        return null;
    }

    /** Deletes a replay; its host or a family manager may. */
    private Object deleteRecord(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> record = record(req.lng("recordId", 0));
        if (me != (Long) record.get("accountId") && !manager((Long) record.get("babyId"), me)) {
            throw new ApiException(NO_RIGHT, "没有删除的权限");
        }
        Store.table("records").remove((Long) record.get("_id"));
        Store.table("viewRecords").removeIf(v -> record.get("_id").equals(v.get("recordId")));
        return null;
    }

    private static Map<String, Object> viewRecord(long userId, long recordId) {
        return Store.table("viewRecords").find(v -> userId == (Long) v.get("userId") && recordId == (Long) v.get("recordId"));
    }

    // ------------------------------------------------------------------ helpers

    /** The room bean (LiteRoomListEntity.DataBean) as the user sees it. */
    private static Map<String, Object> roomData(Map<String, Object> room, long me) {
        long familyId = (Long) room.get("babyId");
        FamilyHandler.Family family = family(familyId);
        FamilyHandler.Relation relation = FamilyHandler.relationOf(familyId, me);
        boolean rights = rights(room, me);
        Map<String, Object> data = Store.row("_id", room.get("_id"), "title", room.get("title"),
                "accountId", room.get("accountId"), "via", 1, "role", relation == null ? 0 : relation.role,
                "babyId", familyId, "babyNick", family == null ? "" : family.babyNick,
                "babyAvatar", family == null ? "" : family.avatar, "coverUrl", room.get("coverUrl"),
                "memberCnt", members(room).size(), "invite", family == null ? 0 : family.invite,
                "isFollow", relation != null, "setMute", rights, "setOut", rights,
                "setClose", me == (Long) room.get("accountId") || closer(room, me), "silence", false);
        if (me == (Long) room.get("accountId") && (Integer) room.get("status") != IDLE) {
            data.put("pushStreams", Store.row("rtmp", "rtmp://127.0.0.1/live/" + room.get("_id")));
        }
        return data;
    }

    /** The summary after a live: viewers, length (ms) and the family. */
    private static Map<String, Object> summary(Map<String, Object> live) {
        if (live == null) {
            return Store.row("memberCnt", 0, "playTime", 0L, "babyNick", "", "babyAvatar", "");
        }
        FamilyHandler.Family family = family((Long) live.get("babyId"));
        Object end = live.get("endTime");
        long length = (end == null ? System.currentTimeMillis() : (Long) end) - (Long) live.get("startTime");
        return Store.row("memberCnt", ((Set<?>) live.get("viewers")).size(), "playTime", length,
                "babyNick", family == null ? "" : family.babyNick, "babyAvatar", family == null ? "" : family.avatar);
    }

    /** A custom chat message from the server: to one user, or to the room's group when to is null. */
    private static void notice(Map<String, Object> room, String to, String type, String text) {
        Map<String, Object> message = Store.row("action", "live", "type", type, "format", "STRING", "data", text,
                "groupId", group(room), "timestamp", System.currentTimeMillis());
        ImServer.sendCustom(group(room), to, gson.toJson(message).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> recordItem(Map<String, Object> r) {
        return Store.row("_id", r.get("_id"), "title", r.get("title"), "accountId", r.get("accountId"), "via", 1,
                "status", 1, "coverUrl", r.get("coverUrl"), "duration", r.get("duration"),
                "startTime", r.get("startTime"), "updateTime", r.get("updateTime"),
                "player", players((Long) r.get("babyId"), (List<Long>) r.get("player")));
    }

    /** The speakers by the names the family knows them by. */
    private static List<Map<String, Object>> players(long familyId, List<Long> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (ids != null) {
            for (Long id : ids) {
                FamilyHandler.Relation relation = FamilyHandler.relationOf(familyId, id);
                Object nickname = relation != null ? FamilyHandler.member(relation).get("nickname") : user(id).get("nickname");
                list.add(Store.row("_id", id, "nickname", nickname));
            }
        }
        return list;
    }

    private static List<Long> directoryPlayers(Map<String, Object> room) {
        Map<String, Object> live = Store.table("lives").get((Long) room.get("liveId"));
        Map<String, Object> directory = live == null || (Integer) room.get("status") != LIVING ? null
                : Store.table("directories").get((Long) live.get("directoryId"));
        return directory == null ? null : (List<Long>) directory.get("player");
    }

    private static long startTime(Map<String, Object> room) {
        Map<String, Object> live = Store.table("lives").get((Long) room.get("liveId"));
        return live == null || (Integer) room.get("status") != LIVING ? 0L : (Long) live.get("startTime");
    }

    private static String recordUrl(Map<String, Object> record) {
        return "http://127.0.0.1:" + StubServer.PORT + "/live/record/" + record.get("_id") + ".mp4";
    }

    private static Map<String, Object> room(Req req) throws ApiException {
        Map<String, Object> room = Store.table("liveRooms").get(req.lng("roomId", 0));
        if (room == null) {
            throw new ApiException(NO_ROOM, "房间不存在");
        }
        return room;
    }

    private static Map<String, Object> record(long id) throws ApiException {
        return Store.table("records").need(id, "回放不存在");
    }

    private static FamilyHandler.Family family(long id) {
        return FamilyHandler.state().families.get(id);
    }

    private static Map<String, Object> user(long id) {
        Map<String, Object> user = Store.table("users").get(id);
        return user == null ? Store.row("nickname", "") : user;
    }

    private static Set<Long> members(Map<String, Object> room) {
        return (Set<Long>) room.get("members");
    }

    private static Set<Long> viewers(Map<String, Object> room) {
        return (Set<Long>) Store.table("lives").get((Long) room.get("liveId")).get("viewers");
    }

    private static String group(Map<String, Object> room) {
        return String.valueOf(room.get("_id"));
    }

    /** Guardians and administrators run a family's lives and programme. */
    private static boolean manager(long familyId, long userId) {
        FamilyHandler.Relation relation = FamilyHandler.relationOf(familyId, userId);
        return relation != null && relation.role <= FamilyHandler.ADMIN;
    }

    /** The host and the family's managers may mute and remove viewers. */
    private static boolean rights(Map<String, Object> room, long userId) {
        return userId == (Long) room.get("accountId") || manager((Long) room.get("babyId"), userId);
    }

    /** A guardian may close someone else's live. */
    private static boolean closer(Map<String, Object> room, long userId) {
        FamilyHandler.Relation relation = FamilyHandler.relationOf((Long) room.get("babyId"), userId);
        return relation != null && relation.role == FamilyHandler.GUARDIAN;
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
