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
        return (int) ((zero(time) - zero(birth)) / FamilyHandler.DAY) + 1;
    }

    private static long zero(long time) {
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
