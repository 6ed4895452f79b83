package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Growth records of a baby (height, weight, head circumference, milk, water, temperature), kept
 * per family in the "growthRecords" table. "day" is the baby's day of life (1 = the day of birth),
 * counted from the family's birthday, or from its creation when no birthday is set.
 *
 * Also the old version's endpoints, answered on the old stack's port (StubServer.OLD_PORT) in that
 * version's shapes: baby info and editing (on FamilyHandler's families), creating and following a
 * baby, the vaccine schedule (done / delayed per baby), the home page's tasks of a day and
 * first-time notes with comments and praises.
 */
public final class GrowthHandler implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        server.on("GET", "baby/heights", req -> map("heights", records(req, "height", "height")));
        server.on("GET", "baby/height", req -> map("data", map("heights", add(req, "height", "height", req.dbl("height", 0)))));
        server.on("GET", "baby/weights", req -> map("weights", records(req, "weight", "weight")));
        server.on("GET", "baby/weight", req -> map("data", map("weights", add(req, "weight", "weight", req.dbl("weight", 0)))));
        server.on("GET", "baby/headLengths", req -> map("value", records(req, "headLength", "value")));
        server.on("GET", "baby/headLength", req -> map("data", map("value", add(req, "headLength", "value", req.dbl("value", 0)))));
        server.on("GET", "baby/milks", req -> records(req, "milk", "value"));
        server.on("GET", "baby/milk", req -> map("data", add(req, "milk", "value", req.dbl("milk", 0))));
        server.on("GET", "baby/waters", req -> records(req, "water", "value"));
        server.on("GET", "baby/water", req -> map("data", add(req, "water", "value", req.dbl("water", 0))));
        server.on("GET", "baby/bts", req -> records(req, "temperature", "value"));
        server.on("POST", "baby/bt", req -> add(req, "temperature", "value", req.dbl("value", 0)));

        server.onOld("*", "baby", req -> oldBaby(family(req), req.userId()));
        server.onOld("*", "baby/update", this::updateBaby);
        server.onOld("*", "baby/save", this::saveBaby);
        server.onOld("*", "baby/byCode", this::babyByCode);
        server.onOld("*", "baby/follow", this::followBaby);
        server.onOld("*", "baby/relation", req -> RELATIONS);
        server.onOld("*", "vaccine/list", req -> vaccines(family(req)));
        server.onOld("*", "vaccine/finish", req -> vaccine(req, 0));
        server.onOld("*", "vaccine/delay", req -> vaccine(req, req.num("day", 0)));
        server.onOld("*", "task/list", this::homeTasks);
        server.onOld("*", "task/finish", this::finishTask);
        server.onOld("*", "first/myList", this::myFirsts);
        server.onOld("*", "first/publish", this::publishFirst);
        server.onOld("*", "first/info", this::firstInfo);
        server.onOld("*", "first/comment", this::commentFirst);
        server.onOld("*", "first/praise", this::praiseFirst);
        server.onOld("*", "api/sendAuthSms", this::sendSms);
        server.onOld("*", "user/myBabys", this::myBabies);
    }

    /** The relations one can have to a baby. */
    static final List<String> RELATIONS = java.util.Arrays.asList("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "叔叔", "阿姨", "哥哥", "姐姐");

    /**
     * The vaccine schedule: day of life, name, what it protects against (the national schedule's
     * first year).
     */
    static final Object[][] VACCINES = {
            {1, "乙肝疫苗（第一针）", "预防乙型病毒性肝炎"},
            {1, "卡介苗", "预防结核病"},
            {30, "乙肝疫苗（第二针）", "预防乙型病毒性肝炎"},
            {60, "脊灰疫苗（第一剂）", "预防脊髓灰质炎"},
            {90, "百白破疫苗（第一剂）", "预防百日咳、白喉、破伤风"},
            {180, "乙肝疫苗（第三针）", "预防乙型病毒性肝炎"},
            {240, "麻风疫苗", "预防麻疹、风疹"},
            {365, "乙脑减毒活疫苗", "预防流行性乙型脑炎"}};

    /**
     * The old home page's daily routine: minute of the day, task, for the baby (1) or the mother
     * (2), the measurement it asks for after (1 height, 2 weight, 3 head, 4 milk), its detail page.
     */
    static final Object[][] ROUTINE = {
            {0, "记录昨夜睡眠", 1, 0, "<p>记下宝宝夜里醒了几次、一共睡了多久。</p>"},
            {9 * 60, "抚触按摩", 1, 0, "<p>洗澡后给宝宝做十分钟抚触，从头到脚轻轻按摩。</p>"},
            {10 * 60, "量身高", 1, 1, "<p>宝宝躺平，从头顶量到脚跟。</p>"},
            {15 * 60, "称体重", 1, 2, "<p>空腹、脱去外衣后称重。</p>"},
            {20 * 60, "产后恢复操", 2, 0, "<p>妈妈做十五分钟产后恢复操。</p>"}};

    // ------------------------------------------------------------------ old version: SMS code

    /** The old version asks for a code by phone alone; the code is kept where AccountHandler checks it. */
    private Object sendSms(Req req) throws ApiException {
        String phone = req.need("phone");
        Store.table("sms").removeIf(r -> phone.equals(r.get("phone")));
        Store.table("sms").insert(Store.row("phone", phone, "code", String.format("%06d", new java.util.Random().nextInt(1000000))));
        return null;
    }

    // ------------------------------------------------------------------ old version: baby

    /** The baby as the old version reads it: the family plus flag (1 = not editable), age day, height, weight, birth way. */
    static Map<String, Object> oldBaby(FamilyHandler.Family f, long me) {
        Map<String, Object> b = FamilyHandler.baby(f, me);
        FamilyHandler.Relation mine = FamilyHandler.relationOf(f.id, me);
        b.put("flag", mine != null && mine.role == FamilyHandler.GUARDIAN ? 0 : 1);
        b.put("day", day(f, System.currentTimeMillis()));
        b.put("relation", mine == null ? null : mine.nickname);
        b.put("height", latest(f.id, "height"));
        b.put("weight", latest(f.id, "weight"));
        Map<String, Object> extra = Store.table("oldBabies").find(r -> f.id == (Long) r.get("babyId"));
        b.put("birthWay", extra == null ? 0 : extra.get("birthWay"));
        return b;
    }

    private static long latest(long babyId, String kind) {
        List<Map<String, Object>> rows = Store.table("growthRecords").list(r -> kind.equals(r.get("kind")) && babyId == (Long) r.get("babyId"));
        rows.sort(Comparator.comparingLong(r -> (Long) r.get("timestamp")));
        return rows.isEmpty() ? 0 : (long) (double) (Double) rows.get(rows.size() - 1).get("value");
    }

    private static String text(Req req, String name) {
        String value = req.str(name);
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }

    private static void setBirthWay(long babyId, int birthWay) {
        Map<String, Object> extra = Store.table("oldBabies").find(r -> babyId == (Long) r.get("babyId"));
        if (extra == null) {
            extra = Store.table("oldBabies").insert(Store.row("babyId", babyId));
        }
        extra.put("birthWay", birthWay);
    }

    private Object updateBaby(Req req) throws ApiException {
        FamilyHandler.Family f = family(req);
        if (FamilyHandler.relationOf(f.id, req.userId()).role != FamilyHandler.GUARDIAN) {
            throw new ApiException(20006, "只有宝宝的父母可以修改");
        }
        String nick = text(req, "babyNick");
        if (nick == null || nick.trim().isEmpty()) {
            throw new ApiException(ApiException.MISSING_PARAM, "请输入宝宝昵称");
        }
        f.babyNick = nick.trim();
        f.birthDay = req.lng("birthDay", f.birthDay);
        f.sex = req.num("sex", f.sex);
        if (text(req, "avatar") != null) {
            f.avatar = text(req, "avatar");
        }
        if (req.num("birthWay", 0) != 0) {
            setBirthWay(f.id, req.num("birthWay", 0));
        }
        f.updateTime = System.currentTimeMillis();
        return oldBaby(f, req.userId());
    }

    private Object saveBaby(Req req) throws ApiException {
        long me = req.userId();
        String nick = text(req, "babyNick");
        if (nick == null || nick.trim().isEmpty()) {
            throw new ApiException(ApiException.MISSING_PARAM, "请输入宝宝昵称");
        }
        FamilyHandler.Family f = new FamilyHandler.Family();
        f.id = FamilyHandler.state().ids.incrementAndGet();
        f.babyNick = nick.trim();
        f.birthDay = req.lng("birthDay", 0);
        f.sex = req.num("sex", 0);
        f.relation = text(req, "relation");
        f.code = String.valueOf(100000 + f.id);
        f.createTime = f.updateTime = System.currentTimeMillis();
        f.createUser = me;
        FamilyHandler.state().families.put(f.id, f);
        FamilyHandler.join(f.id, me, FamilyHandler.GUARDIAN, 0).nickname = f.relation;
        setBirthWay(f.id, req.num("birthWay", 0));
        return oldBaby(f, me);
    }

    /** The babies the user follows, each with the user's own relation to it. */
    private Object myBabies(Req req) throws ApiException {
        long me = req.userId();
        List<Object> list = new ArrayList<>();
        for (FamilyHandler.Family f : FamilyHandler.state().families.values()) {
            if (FamilyHandler.relationOf(f.id, me) != null) {
                list.add(oldBaby(f, me));
            }
        }
        return list;
    }

    private Object babyByCode(Req req) throws ApiException {
        String code = req.need("code");
        for (FamilyHandler.Family f : FamilyHandler.state().families.values()) {
            if (code.equals(f.code)) {
                return oldBaby(f, req.userId());
            }
        }
        throw new ApiException(ApiException.NOT_FOUND, "没有找到这个宝宝");
    }

    private Object followBaby(Req req) throws ApiException {
        long me = req.userId();
        FamilyHandler.Family f = FamilyHandler.state().families.get(req.lng("babyId", 0));
        if (f == null) {
            throw new ApiException(20001, "家不存在");
        }
        if (FamilyHandler.relationOf(f.id, me) != null) {
            throw new ApiException(20002, "您已关注了这个宝宝");
        }
        FamilyHandler.join(f.id, me, FamilyHandler.SECOND_LEVEL, 0).nickname = text(req, "relation");
        return null;
    }

    // ------------------------------------------------------------------ old version: vaccines

    /** The baby's schedule, made on first use: status 1 done, 2 due and not done, 0 not yet due. */
    private static List<Map<String, Object>> vaccines(FamilyHandler.Family f) {
        Store.Table table = Store.table("vaccines");
        List<Map<String, Object>> rows = table.list(r -> f.id == (Long) r.get("babyId"));
        if (rows.isEmpty()) {
            for (int i = 0; i < VACCINES.length; i++) {
                rows.add(table.insert(Store.row("babyId", f.id, "vId", i + 1, "day", VACCINES[i][0],
                        "title", VACCINES[i][1], "content", VACCINES[i][2], "delayDay", 0, "done", false)));
            }
        }
        int age = day(f, System.currentTimeMillis());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            int day = (Integer) r.get("day");
            int delay = (Integer) r.get("delayDay");
            long theory = noon(f.birthDay > 0 ? f.birthDay : f.createTime) + (day - 1) * FamilyHandler.DAY;
            Map<String, Object> item = new LinkedHashMap<>(r);
            item.remove("done");
            item.put("theoryTime", theory);
            item.put("excuteTime", theory + delay * FamilyHandler.DAY);
            item.put("remindTime", theory + delay * FamilyHandler.DAY);
            item.put("status", (Boolean) r.get("done") ? 1 : age >= day + delay ? 2 : 0);
            list.add(item);
        }
        return list;
    }

    /** Marks a reminder done (delay 0) or moves it delay days later. */
    private static Object vaccine(Req req, int delay) throws ApiException {
        FamilyHandler.Family f = family(req);
        Map<String, Object> r = Store.table("vaccines").get(req.lng("remindId", 0));
        if (r == null || f.id != (Long) r.get("babyId")) {
            throw new ApiException(ApiException.NOT_FOUND, "没有这条提醒");
        }
        if (delay > 0) {
            r.put("delayDay", (Integer) r.get("delayDay") + delay);
        } else {
            r.put("done", true);
        }
        return null;
    }

    // ------------------------------------------------------------------ old version: home tasks

    /** The routine's tasks of the baby's day of life "day", made on first ask; status 1 done, 2 not. */
    private Object homeTasks(Req req) throws ApiException {
        FamilyHandler.Family f = family(req);
        int day = req.num("day", 1);
        Store.Table table = Store.table("homeTasks");
        List<Map<String, Object>> rows = table.list(r -> f.id == (Long) r.get("babyId") && day == (Integer) r.get("day"));
        if (rows.isEmpty()) {
            long dayStart = noon(f.birthDay > 0 ? f.birthDay : f.createTime) - FamilyHandler.DAY / 2 + (day - 1) * FamilyHandler.DAY;
            for (int i = 0; i < ROUTINE.length; i++) {
                rows.add(table.insert(Store.row("babyId", f.id, "day", day, "taskId", i + 1, "planId", (long) i + 1,
                        "planName", ROUTINE[i][1], "taskText", ROUTINE[i][4], "startTime", dayStart + (Integer) ROUTINE[i][0] * 60000L,
                        "finishTime", 0L, "status", 2, "idType", ROUTINE[i][2], "countType", ROUTINE[i][3], "noTask", new ArrayList<Integer>())));
            }
        }
        rows.sort(Comparator.comparingLong(r -> (Long) r.get("startTime")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> item = new LinkedHashMap<>(r);
            item.put("_id", String.valueOf(r.get("_id")));
            list.add(item);
        }
        return list;
    }

    private Object finishTask(Req req) throws ApiException {
        FamilyHandler.Family f = family(req);
        Map<String, Object> task = Store.table("homeTasks").get(req.lng("id", 0));
        if (task == null || f.id != (Long) task.get("babyId")) {
            throw new ApiException(ApiException.NOT_FOUND, "没有这个任务");
        }
        if ((Integer) task.get("status") != 1) {
            task.put("status", 1);
            task.put("finishTime", System.currentTimeMillis());
        }
        return map("finishTime", task.get("finishTime"));
    }

    // ------------------------------------------------------------------ old version: first-time notes

    /** The notes of the babies the user follows, newest first, by page and size. */
    private Object myFirsts(Req req) throws ApiException {
        long me = req.userId();
        List<Map<String, Object>> rows = Store.table("firstNotes").list(n -> FamilyHandler.relationOf((Long) n.get("babyId"), me) != null);
        rows.sort((a, b) -> Long.compare((Long) b.get("createTime"), (Long) a.get("createTime")));
        int size = req.num("size", 20);
        List<Object> list = new ArrayList<>();
        for (int i = (req.num("page", 1) - 1) * size; i < rows.size() && list.size() < size; i++) {
            list.add(noteJson(rows.get(i), me));
        }
        return list;
    }

    private Object publishFirst(Req req) throws ApiException {
        FamilyHandler.Family f = family(req);
        String title = text(req, "title");
        if (title == null) {
            throw new ApiException(ApiException.MISSING_PARAM, "请输入标题");
        }
        long time = req.lng("timestamp", 0) > 0 ? req.lng("timestamp", 0) : System.currentTimeMillis();
        List<String> pics = new ArrayList<>();
        if (text(req, "pics") != null) {
            pics.addAll(java.util.Arrays.asList(text(req, "pics").split(",")));
        }
        Store.table("firstNotes").insert(Store.row("babyId", f.id, "userId", req.userId(), "title", title,
                "content", text(req, "content"), "pics", pics, "createTime", time, "day", day(f, time),
                "praisers", new ArrayList<Long>()));
        return null;
    }

    private static Map<String, Object> note(Req req) throws ApiException {
        return Store.table("firstNotes").need(req.lng(req.str("fId") != null ? "fId" : "id", 0), "内容不存在");
    }

    private Object firstInfo(Req req) throws ApiException {
        long me = req.userId();
        Map<String, Object> n = note(req);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (Map<String, Object> c : Store.table("firstComments").list(c -> n.get("_id").equals(c.get("fId")))) {
            comments.add(new LinkedHashMap<>(c));
        }
        Map<String, Object> first = noteJson(n, me);
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("total", comments.size());
        comment.put("size", comments.size());
        comment.put("curPage", 1);
        comment.put("list", comments);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("first", first);
        data.put("praiseList", new ArrayList<>());
        data.put("comment", comment);
        return data;
    }

    /** A note as the old version reads it, with its baby, author, praises and comment count. */
    private static Map<String, Object> noteJson(Map<String, Object> n, long me) {
        FamilyHandler.Family f = FamilyHandler.state().families.get((Long) n.get("babyId"));
        @SuppressWarnings("unchecked")
        List<Long> praisers = (List<Long>) n.get("praisers");
        Map<String, Object> first = new LinkedHashMap<>();
        first.put("_id", n.get("_id"));
        first.put("id", n.get("_id"));
        first.put("title", n.get("title"));
        first.put("content", n.get("content"));
        first.put("pics", n.get("pics"));
        first.put("day", n.get("day"));
        first.put("createTime", n.get("createTime"));
        first.put("babyNick", f == null ? null : f.babyNick);
        first.put("babyAvatar", f == null ? null : f.avatar);
        first.put("userNick", nick((Long) n.get("userId")));
        first.put("praised", praisers.contains(me) ? 1 : -1);
        first.put("praiseCnt", praisers.size());
        first.put("commentCnt", Store.table("firstComments").list(c -> n.get("_id").equals(c.get("fId"))).size());
        return first;
    }

    private static String nick(long userId) {
        Map<String, Object> user = Store.table("users").get(userId);
        return user == null ? null : (String) user.get("nickname");
    }

    /** A comment on a note; cId names the comment answered (0: the note itself). */
    private Object commentFirst(Req req) throws ApiException {
        Map<String, Object> n = note(req);
        String content = text(req, "content");
        if (content == null) {
            throw new ApiException(ApiException.MISSING_PARAM, "请输入评论内容");
        }
        long cId = req.lng("cId", 0);
        Map<String, Object> answered = cId == 0 ? null : Store.table("firstComments").get(cId);
        long me = req.userId();
        Store.table("firstComments").insert(Store.row("fId", n.get("_id"), "cid", cId, "userId", me,
                "userNick", nick(me), "toUserNick", answered == null ? null : answered.get("userNick"),
                "content", content, "createTime", System.currentTimeMillis()));
        return null;
    }

    /** Praises a note, or takes the praise back. */
    private Object praiseFirst(Req req) throws ApiException {
        Map<String, Object> n = note(req);
        @SuppressWarnings("unchecked")
        List<Long> praisers = (List<Long>) n.get("praisers");
        Long me = req.userId();
        synchronized (praisers) {
            if (!praisers.remove(me)) {
                praisers.add(me);
            }
        }
        return null;
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    /** The family of the "babyId" parameter, which the user must belong to. */
    static FamilyHandler.Family family(Req req) throws ApiException {
        long me = req.userId();
        FamilyHandler.Family f = FamilyHandler.state().families.get(req.lng("babyId", 0));
        if (f == null) {
            throw new ApiException(20001, "家不存在");
        }
        if (FamilyHandler.relationOf(f.id, me) == null) {
            throw new ApiException(20005, "您不在此家中");
        }
        return f;
    }

    /** Day of life of time: 1 on the day of birth. */
    static int day(FamilyHandler.Family f, long time) {
        long birth = f.birthDay > 0 ? f.birthDay : f.createTime;
        return (int) ((noon(time) - noon(birth)) / FamilyHandler.DAY) + 1;
    }

    private static long noon(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The family's records of a kind, oldest first, each as {field: value, day, timestamp}. */
    private static List<Map<String, Object>> records(Req req, String kind, String field) throws ApiException {
        FamilyHandler.Family f = family(req);
        List<Map<String, Object>> rows = Store.table("growthRecords").list(r -> kind.equals(r.get("kind")) && f.id == (Long) r.get("babyId"));
        rows.sort(Comparator.comparingLong(r -> (Long) r.get("timestamp")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> item = new LinkedHashMap<>();
            double value = (Double) r.get("value");
            item.put(field, kind.equals("temperature") ? (Object) value : (Object) (long) value);
            item.put("day", day(f, (Long) r.get("timestamp")));
            item.put("timestamp", r.get("timestamp"));
            list.add(item);
        }
        return list;
    }

    /** Stores a record and answers the kind's whole list. */
    private static List<Map<String, Object>> add(Req req, String kind, String field, double value) throws ApiException {
        FamilyHandler.Family f = family(req);
        if (value <= 0) {
            throw new ApiException(ApiException.MISSING_PARAM, "请填写正确的数值");
        }
        long time = req.lng("timestamp", 0);
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        Store.table("growthRecords").insert(Store.row("babyId", f.id, "kind", kind, "value", value,
                "timestamp", time, "userId", req.userId()));
        return records(req, kind, field);
    }
}
