/*
 * Carries an event: a code and a payload fixed at construction, plus a mutable name-to-value map
 * that starts empty. put overwrites an existing name, and get returns null for an absent one.
 */
package dk.zenvenix.eventbus;

import java.util.HashMap;
import java.util.Map;

/**
 * <p> 事件消息: a code (key), one optional payload (message) and named values </p>
 */
public class EventBusMessage {

    private final int key;
    private final Object message;
    private final Map<String, Object> values = new HashMap<>();

    public EventBusMessage(int key) {
        // Leaves the payload null.
        this(key, null);
    }

    public EventBusMessage(int key, Object message) {
        this.key = key;
        this.message = message;
    }

    public int getKey() {
        return key;
    }

    public Object getMessage() {
        return message;
    }

    public void put(String name, Object value) {
        values.put(name, value);
    }

    public Object get(String name) {
        return values.get(name);
    }
}
