/*
 * Serves the plan routes from in-memory tables: register binds each path to a handler and also
 * installs the plans and tasks hooks on FamilyHandler. A group row in planGroups holds the entered
 * fields and its sorted dates and times. save expands the group into one planTasks row for each
 * date plus time, and removes the group's old task rows first. Reads go from a task to its group
 * through group(t), and task(t, userId, withSchedule) joins the group, the executors' names, the
 * remarks and the collection flag into the map that is returned. Deleting a group's last task also
 * deletes the group.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the plans: custom tasks (create, edit, the day's plan by group and on a time
 * line, finish, retime, executors, remarks, pin, permission, delete, export) and task collections.
 * A group ("planGroups") holds what the user entered; each of its dates x notify times is one task
 * ("planTasks") with its own status and executors. Remarks are in "planComments", collections in
 * "taskCollections".
 */
public final class PlanHandler implements StubServer.Routes {

    private static final long DAY = 24 * 3600_000L;
    private static final Gson GSON = new Gson();

    @Override
    public void register(StubServer server) {
        server.on("POST", "tasks/saveCustomTask", this::save);
        server.on("GET", "tasks/customTasks", req -> dayGroups(req.lng("babyId", 0), req.lng("zeroTime", 0), req.userId()));
        server.on("GET", "tasks/list", this::timeLine);
        server.on("GET", "tasks/getCustomTask", req -> task(task(req), req.userId(), true));
        server.on("GET", "tasks/finish", this::finish);
        server.on("GET", "tasks/delete", this::delete);
        server.on("GET", "tasks/updateTime", req -> {
            req.user();
            Map<String, Object> t = task(req);
            t.put("sTime", req.lng("timestamp", 0));
            return t.get("sTime");
        });
        server.on("GET", "tasks/setExcuteUser", req -> {
            req.user();
            Map<String, Object> t = task(req);
            t.put("executors", ids(req.str("users")));
            group(t).put("selectType", req.str("selectType"));
            return null;
        });
        server.on("GET", "tasks/updateDesc", req -> {
            Map<String, Object> t = task(req);
            group(t).put("desc", req.str("desc"));
            return task(t, req.userId(), true);
        });
        server.on("GET", "tasks/setOrder", req -> {
            req.user();
            Map<String, Object> g = Store.table("planGroups").need(req.lng("groupId", 0), "计划不存在");
            g.put("order", req.num("order", 0));
            return null;
        });
        server.on("GET", "tasks/setRole", req -> {
            req.user();
            group(task(req)).put("role", req.num("role", 0));
            return null;
        });
        // who executes a group's tasks / one task (the app resyncs its alarms after a plan push)
        server.on("GET", "tasks/getExcuteUsers", req -> {
            req.user();
            List<Object> list = new ArrayList<>();
            long groupId = req.lng("groupId", 0);
            for (Map<String, Object> t : Store.table("planTasks").list(t -> (Long) t.get("groupId") == groupId)) {
                list.add(executeInfo(t));
            }
            return list;
        });
        server.on("GET", "tasks/getExcuteUser", req -> {
            req.user();
            return executeInfo(task(req));
        });
        server.on("GET", "tasks/comments", req -> {
            req.user();
            return comments(req.lng("tId", 0));
        });
        server.on("POST", "tasks/appendComment", this::appendComment);
        server.on("POST", "tasks/editComment", req -> {
            req.user();
            Map<String, Object> c = comment(req.lng("id", 0));
            c.put("content", req.need("content"));
            return out(c);
        });
        server.on("GET", "tasks/deleteComment", req -> {
            req.user();
            Store.table("planComments").remove((Long) comment(req.lng("id", 0)).get("_id"));
            return null;
        });
        server.on("GET", "tasks/export", this::export);
        server.on("POST", "favorites/collectTask", req -> {
            long userId = req.userId();
            Map<String, Object> t = task(req);
            Store.table("taskCollections").insert(Store.row("_id", collectionId(userId, (Long) t.get("_id")),
                    "userId", userId, "tId", t.get("_id"), "time", System.currentTimeMillis()));
            return null;
        });
        server.on("POST", "favorites/delTask", req -> {
            req.user();
            if (Store.table("taskCollections").remove(req.lng("id", 0)) == null) {
                throw new ApiException(ApiException.NOT_FOUND, "收藏不存在");
            }
            return null;
        });
        server.on("POST", "favorites/delTasks", req -> {
            long userId = req.userId();
            for (long id : ids(req.str("ids"))) {
                Store.table("taskCollections").remove(id);
                // the collections screen (TaskSearchAdapter) sends the items' "_id", here the task id
                Store.table("taskCollections").remove(collectionId(userId, id));
            }
            return null;
        });
        server.on("GET", "favorites/tasks", this::collections);
        // the home page's plan notice: today's tasks of the family
        FamilyHandler.plans = (familyId, userId) -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> t : dayTasks(familyId, FamilyHandler.dayStart(System.currentTimeMillis()))) {
                list.add(task(t, userId, false));
            }
            return list;
        };
        FamilyHandler.tasks = new FamilyHandler.Activity() {
            @Override
            public List<long[]> published(long familyId, long from, long to) {
                List<long[]> list = new ArrayList<>();
                for (Map<String, Object> g : Store.table("planGroups").list(g -> (Long) g.get("babyId") == familyId)) {
                    long time = (Long) g.get("createTime");
                    if (time >= from && time < to) {
                        list.add(new long[]{(Long) g.get("createUser"), time});
                    }
                }
                return list;
            }

            @Override
            public List<long[]> comments(long familyId, long from, long to) {
                List<long[]> list = new ArrayList<>();
                for (Map<String, Object> c : Store.table("planComments").list(c -> (Long) c.get("babyId") == familyId)) {
                    long time = (Long) c.get("createTime");
                    Map<String, Object> g = Store.table("planGroups").get((Long) c.get("groupId"));
                    if (time >= from && time < to && g != null) {
                        list.add(new long[]{(Long) c.get("createUser"), (Long) g.get("createUser"), time});
                    }
                }
                return list;
            }

            @Override
            public List<long[]> praises(long familyId, long from, long to) {
                return new ArrayList<>();
            }
        };
    }

    // ------------------------------------------------------------------ tasks

    /**
     * Creates a custom task (no tId) or edits one: fields left out stay as they are, new dates and
     * times rebuild the group's tasks, users sets the executors of task tId.
     */
    private Object save(Req req) throws ApiException {
        long userId = req.userId();
        Map<String, Object> edited = req.str("tId") == null ? null : task(req);
        Map<String, Object> g;
        if (edited == null) {
            g = Store.row("babyId", req.lng("babyId", 0), "createUser", userId, "createTime", System.currentTimeMillis(),
                    "name", req.need("content"), "desc", "", "pics", new ArrayList<String>(), "audio", "", "aTimes", 0,
                    "role", 2, "order", 0, "selectType", "0", "dates", new ArrayList<Long>(), "times", new ArrayList<Long>());
            Store.table("planGroups").insert(g);
        } else {
            g = group(edited);
        }
        g.put("updateTime", System.currentTimeMillis());
        if (req.str("content") != null) {
            g.put("name", req.str("content"));
        }
        if (req.str("desc") != null) {
            g.put("desc", req.str("desc"));
        }
        if (req.str("pics") != null) {
            g.put("pics", req.str("pics").isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(req.str("pics").split(","))));
        }
        if (req.str("videoInfo") != null) {
            g.put("video", req.str("videoInfo").isEmpty() ? null : GSON.fromJson(req.str("videoInfo"), Map.class));
        }
        if (req.str("audio") != null) {
            g.put("audio", req.str("audio"));
            g.put("aTimes", req.num("aTimes", 0));
        }
        if (req.str("role") != null) {
            g.put("role", req.num("role", 2));
        }
        if (req.str("selectType") != null) {
            g.put("selectType", req.str("selectType"));
        }
        Map<String, Object> first = edited;
        Map<String, Long> noTimes = null;
        if (req.str("dates") != null && req.str("sTimes") != null) {
            List<Long> dates = ids(req.str("dates"));
            List<Long> times = ids(req.str("sTimes"));
            if (dates.isEmpty() || times.isEmpty()) {
                throw new ApiException(ApiException.MISSING_PARAM, "请选择日期和提醒时间");
            }
            Collections.sort(dates);
            Collections.sort(times);
            g.put("dates", dates);
            g.put("times", times);
            long groupId = (Long) g.get("_id");
            // Every task of the group is dropped here, so a new tId is made for every slot, along
            // with fresh status, finishTime and executors; the old tIds and their remarks no
            // longer match any task.
            Store.table("planTasks").removeIf(t -> (Long) t.get("groupId") == groupId);
            Map<String, List<Long>> timeToUsers = req.str("timeToUsers") == null || req.str("timeToUsers").isEmpty() ? null
                    : GSON.<Map<String, List<Long>>>fromJson(req.str("timeToUsers"), new TypeToken<Map<String, List<Long>>>() { }.getType());
            if (timeToUsers != null) {
                noTimes = new LinkedHashMap<>();
            }
            first = null;
            for (long date : dates) {
                for (long time : times) {
                    // The slot's key in timeToUsers is date plus time written as a decimal string,
                    // the same sum that is stored in sTime. For example, date 1000 and time 500
                    // are looked up as "1500".
                    List<Long> executors = executorsOf(g, timeToUsers, date + time);
                    Map<String, Object> t = Store.table("planTasks").insert(Store.row("groupId", groupId,
                            "sTime", date + time, "dayZeroTime", date, "finishTime", 0L, "status", 0, "executors", executors));
                    if (noTimes != null && executors.contains(userId)) {
                        noTimes.put(String.valueOf(t.get("_id")), date + time);
                    }
                    if (first == null) {
                        first = t;
                    }
                }
            }
        }
        if (edited != null && req.str("users") != null) {
            edited.put("executors", ids(req.str("users")));
        }
        // An edit that sends no dates and sTimes keeps edited as first, so only a new task without
        // them fails here.
        if (first == null) {
            throw new ApiException(ApiException.MISSING_PARAM, "请选择日期和提醒时间");
        }
        Map<String, Object> data = task(first, userId, true);
        if (noTimes != null) {
            data.put("noTimes", noTimes);
        }
        return data;
    }

    /**
     * Executors of one slot by the select type: 1 the users mapped to the time, 2 every member but
     * them, 3 every member, otherwise none.
     */
    private static List<Long> executorsOf(Map<String, Object> g, Map<String, List<Long>> timeToUsers, long time) {
        String type = String.valueOf(g.get("selectType"));
        List<Long> mapped = timeToUsers == null || timeToUsers.get(String.valueOf(time)) == null
                ? new ArrayList<Long>() : timeToUsers.get(String.valueOf(time));
        List<Long> executors = new ArrayList<>();
        if ("1".equals(type)) {
            executors.addAll(mapped);
        } else if ("2".equals(type) || "3".equals(type)) {
            for (FamilyHandler.Relation r : FamilyHandler.members((Long) g.get("babyId"))) {
                if ("3".equals(type) || !mapped.contains(r.userId)) {
                    executors.add(r.userId);
                }
            }
        }
        return executors;
    }

    private Object finish(Req req) throws ApiException {
        req.user();
        Map<String, Object> t = task(req);
        t.put("status", 1);
        t.put("finishTime", System.currentTimeMillis());
        return Store.row("finishTime", t.get("finishTime"));
    }

    private Object delete(Req req) throws ApiException {
        req.user();
        Map<String, Object> t = task(req);
        long tId = (Long) t.get("_id");
        long groupId = (Long) t.get("groupId");
        Store.table("planTasks").remove(tId);
        if (Store.table("planTasks").find(other -> (Long) other.get("groupId") == groupId) == null) {
            Store.table("planGroups").remove(groupId);
        }
        return String.valueOf(tId);
    }

    private Object timeLine(Req req) throws ApiException {
        req.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : dayTasks(req.lng("babyId", 0), req.lng("zeroTime", 0))) {
            Map<String, Object> g = group(t);
            list.add(Store.row("_id", String.valueOf(t.get("_id")), "tId", t.get("_id"), "groupId", t.get("groupId"),
                    "name", g.get("name"), "desc", g.get("desc"), "type", 3, "sTime", t.get("sTime"), "eTime", t.get("sTime"),
                    "finishTime", t.get("finishTime"), "status", t.get("status"), "createUser", g.get("createUser"),
                    "dayZeroTime", t.get("dayZeroTime"), "role", g.get("role"), "executors", executors(t),
                    "sessionList", list(session(g))));
        }
        return list;
    }

    /** PlanSimpleInfo: the task's time, its executors and the group's select type. */
    private static Map<String, Object> executeInfo(Map<String, Object> t) {
        return Store.row("tId", t.get("_id"), "sTime", t.get("sTime"), "users", t.get("executors"),
                "selectType", Integer.parseInt(String.valueOf(group(t).get("selectType"))));
    }

    private static Map<String, Object> task(Req req) throws ApiException {
        return Store.table("planTasks").need(req.lng("tId", 0), "计划不存在");
    }

    private static Map<String, Object> group(Map<String, Object> task) {
        return Store.table("planGroups").get((Long) task.get("groupId"));
    }

    private static List<Map<String, Object>> dayTasks(long babyId, long zeroTime) {
        List<Map<String, Object>> list = Store.table("planTasks").list(t -> {
            Map<String, Object> g = group(t);
            long sTime = (Long) t.get("sTime");
            return g != null && (Long) g.get("babyId") == babyId && sTime >= zeroTime && sTime < zeroTime + DAY;
        });
        list.sort(Comparator.comparingLong(t -> (Long) t.get("sTime")));
        return list;
    }

    /** The day's tasks under their custom task, pinned ones first (BabyTaskListByNameGroup). */
    private static List<Map<String, Object>> dayGroups(long babyId, long zeroTime, long userId) {
        Map<Long, List<Object>> byGroup = new LinkedHashMap<>();
        for (Map<String, Object> t : dayTasks(babyId, zeroTime)) {
            byGroup.computeIfAbsent((Long) t.get("groupId"), k -> new ArrayList<>()).add(task(t, userId, false));
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map.Entry<Long, List<Object>> e : byGroup.entrySet()) {
            Map<String, Object> g = Store.table("planGroups").get(e.getKey());
            Map<String, Object> info = Store.row("name", g.get("name"), "session", list(session(g)),
                    "count", e.getValue().size(), "type", 3, "order", g.get("order"), "mills", String.valueOf(g.get("createTime")));
            result.add(Store.row("info", info, "list", e.getValue()));
        }
        // Sorts by order, highest first. List.sort is stable, so groups with equal order keep the
        // order of their earliest task that day, which comes from the LinkedHashMap filled in
        // sTime order.
        result.sort(Comparator.comparingInt(d -> -(Integer) ((Map) d.get("info")).get("order")));
        return result;
    }

    private static Map<String, Object> session(Map<String, Object> g) {
        String audio = (String) g.get("audio");
        boolean hasAudio = audio != null && !audio.isEmpty();
        return Store.row("id", 0, "name", g.get("name"), "text", g.get("desc"), "pics", g.get("pics"),
                "audio", hasAudio ? list(audio) : list(),
                "aTimes", hasAudio ? list(g.get("aTimes")) : list(),
                "videoInfo", g.get("video") == null ? Store.row() : g.get("video"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> executors(Map<String, Object> t) {
        long familyId = (Long) group(t).get("babyId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (long id : (List<Long>) t.get("executors")) {
            list.add(Store.row("id", id, "name", nickname(familyId, id)));
        }
        return list;
    }

    private static String nickname(long familyId, long userId) {
        FamilyHandler.Relation r = FamilyHandler.relationOf(familyId, userId);
        if (r != null && r.nickname != null && !r.nickname.isEmpty()) {
            return r.nickname;
        }
        Map<String, Object> user = Store.table("users").get(userId);
        return user == null ? "" : (String) user.get("nickname");
    }

    /** A task as the app reads it (BabyTaskListByNameGroup.NameGroupTask). */
    private static Map<String, Object> task(Map<String, Object> t, long userId, boolean withSchedule) {
        Map<String, Object> g = group(t);
        long tId = (Long) t.get("_id");
        List<Map<String, Object>> taskComments = comments(tId);
        Map<String, Object> m = Store.row("_id", String.valueOf(tId), "tId", tId, "groupId", g.get("_id"),
                "name", g.get("name"), "desc", g.get("desc"), "session", list(session(g)),
                "users", executors(t), "type", 3, "selectType", String.valueOf(g.get("selectType")).matches("\\d+") ? Integer.parseInt(String.valueOf(g.get("selectType"))) : 0,
                "sTime", t.get("sTime"), "eTime", t.get("sTime"), "finishTime", t.get("finishTime"),
                "babyId", String.valueOf(g.get("babyId")), "createUser", g.get("createUser"),
                "createTime", g.get("createTime"), "updateTime", g.get("updateTime"), "status", t.get("status"),
                "dayZeroTime", t.get("dayZeroTime"), "role", g.get("role"), "sign", 1, "delete", 1,
                "collection", Store.table("taskCollections").get(collectionId(userId, tId)) == null ? 0 : 1,
                "commentCount", taskComments.size(),
                "comments", new ArrayList<>(taskComments.subList(Math.max(0, taskComments.size() - 5), taskComments.size())));
        if (withSchedule) {
            List<Long> tIds = new ArrayList<>();
            long groupId = (Long) g.get("_id");
            for (Map<String, Object> other : Store.table("planTasks").list(o -> (Long) o.get("groupId") == groupId)) {
                tIds.add((Long) other.get("_id"));
            }
            m.put("dates", g.get("dates"));
            m.put("times", g.get("times"));
            m.put("tIds", tIds);
        }
        return m;
    }

    // ------------------------------------------------------------------ remarks

    private Object appendComment(Req req) throws ApiException {
        long userId = req.userId();
        Map<String, Object> t = task(req);
        return out(Store.table("planComments").insert(Store.row("tId", t.get("_id"), "groupId", t.get("groupId"),
                "babyId", group(t).get("babyId"), "content", req.need("content"),
                "createTime", System.currentTimeMillis(), "createUser", userId, "delete", 1)));
    }

    private static Map<String, Object> comment(long id) throws ApiException {
        return Store.table("planComments").need(id, "备注不存在");
    }

    /** The task's remarks, oldest first, each with "id" as the app reads it. */
    private static List<Map<String, Object>> comments(long tId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : Store.table("planComments").list(c -> (Long) c.get("tId") == tId)) {
            list.add(out(c));
        }
        return list;
    }

    /** A remark with "id" as the app reads it. */
    private static Map<String, Object> out(Map<String, Object> c) {
        Map<String, Object> copy = new LinkedHashMap<>(c);
        copy.put("id", c.get("_id"));
        return copy;
    }

    // ------------------------------------------------------------------ export and collections

    /** Tasks of each day in [sTime, eTime), only finished ones when status is 1. */
    private Object export(Req req) throws ApiException {
        req.user();
        Map<Long, List<Object>> days = new LinkedHashMap<>();
        for (long day = req.lng("sTime", 0); day < req.lng("eTime", 0); day += DAY) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> t : dayTasks(req.lng("babyId", 0), day)) {
                if (req.num("status", 0) != 1 || (Integer) t.get("status") == 1) {
                    list.add(Store.row("name", group(t).get("name"), "sTime", t.get("sTime")));
                }
            }
            days.put(day, list);
        }
        return days;
    }

    private Object collections(Req req) throws ApiException {
        long userId = req.userId();
        String search = req.str("search");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : Store.table("taskCollections").list(c -> (Long) c.get("userId") == userId)) {
            Map<String, Object> t = Store.table("planTasks").get((Long) c.get("tId"));
            if (t != null && (search == null || search.isEmpty() || String.valueOf(group(t).get("name")).contains(search))) {
                Map<String, Object> item = task(t, userId, true);
                item.put("id", c.get("_id"));
                FamilyHandler.Family f = FamilyHandler.state().families.get((Long) group(t).get("babyId"));
                item.put("babyNick", f == null ? null : f.babyNick);
                item.put("babyAvatar", f == null ? null : f.avatar);
                list.add(item);
            }
        }
        return StubServer.page(list, req.num("page", 1), req.num("size", 20));
    }

    /** A list of the values (Gson can't write the JDK's immutable lists on this Java). */
    private static List<Object> list(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    /** A collection's id as the app removes it: the user id's digits followed by the task id's. */
    private static long collectionId(long userId, long tId) {
        // Joins the decimal digits, so user 12 and task 345 give 12345. User 123 with task 45
        // gives the same id.
        return Long.parseLong(userId + "" + tId);
    }

    private static List<Long> ids(String csv) {
        List<Long> list = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    list.add(Long.parseLong(s.trim()));
                }
            }
        }
        return list;
    }
}
