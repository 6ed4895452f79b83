package dk.zenvenix.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 发布订阅: every message is an EventBusMessage keyed by an int code </p>
 */
public class EventBusUtils {

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * A subscriber already registered is left as it is.
     */
    public static void register(Object subscriber) {
        if (!getEventBus().isRegistered(subscriber)) {
            getEventBus().register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        if (getEventBus().isRegistered(subscriber)) {
            getEventBus().unregister(subscriber);
        }
    }

    public static void post(int code) {
        getEventBus().post(new EventBusMessage(code));
    }

    public static void post(int code, Object message) {
        getEventBus().post(new EventBusMessage(code, message));
    }

    /**
     * A message with named values: build(code).put(key, value).post()
     */
    public static EventBusBuild build(int code) {
        return new EventBusBuild(code);
    }
}
