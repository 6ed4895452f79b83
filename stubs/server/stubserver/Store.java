package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's data, in memory: named tables of rows (maps written to JSON as they stand), each
 * row keyed by a numeric "_id" the table hands out.
 */
public final class Store {

    private static final Map<String, Table> TABLES = new LinkedHashMap<>();

    public static synchronized Table table(String name) {
        return TABLES.computeIfAbsent(name, k -> new Table());
    }

    static synchronized void clear() {
        TABLES.clear();
    }

    /** A row from key/value pairs: row("name", "a", "age", 3). */
    public static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    public static final class Table {
        private final Map<Long, Map<String, Object>> rows = new LinkedHashMap<>();
        private long nextId = 1;

        /** Stores row under a new "_id" (kept if the row has one) and returns it. */
        public synchronized Map<String, Object> insert(Map<String, Object> row) {
            Object id = row.get("_id");
            long key = id instanceof Number ? ((Number) id).longValue() : nextId;
            nextId = Math.max(nextId, key + 1);
            row.put("_id", key);
            rows.put(key, row);
            return row;
        }

        public synchronized Map<String, Object> get(long id) {
            return rows.get(id);
        }

        /** The row with this id; a NOT_FOUND error with message when there is none. */
        public synchronized Map<String, Object> need(long id, String message) throws ApiException {
            Map<String, Object> row = rows.get(id);
            if (row == null) {
                throw new ApiException(ApiException.NOT_FOUND, message);
            }
            return row;
        }

        public synchronized Map<String, Object> find(Predicate<Map<String, Object>> test) {
            for (Map<String, Object> row : rows.values()) {
                if (test.test(row)) {
                    return row;
                }
            }
            return null;
        }

        /** Matching rows in insertion order. */
        public synchronized List<Map<String, Object>> list(Predicate<Map<String, Object>> test) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : rows.values()) {
                if (test.test(row)) {
                    found.add(row);
                }
            }
            return found;
        }

        public synchronized Map<String, Object> remove(long id) {
            return rows.remove(id);
        }

        public synchronized int removeIf(Predicate<Map<String, Object>> test) {
            int before = rows.size();
            rows.values().removeIf(test);
            return before - rows.size();
        }

        public synchronized int size() {
            return rows.size();
        }
    }
}
