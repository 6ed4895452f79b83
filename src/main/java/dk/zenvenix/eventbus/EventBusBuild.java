package dk.zenvenix.eventbus;

/**
 * <p> 发布订阅模式build类 </p>
 */
public class EventBusBuild{

    private EventBusMessage mEventBusMessage;

    /**
     * 设置通用的message的code
     * @param code
     */
    public EventBusBuild(int code){
        mEventBusMessage = new EventBusMessage(code);
    }

    /**
     * 添加参数
     * @param key
     * @param value
     * @return
     */
    public EventBusBuild put(String key,Object value){
        mEventBusMessage.put(key,value);
        return this;
    }

    public void post(){
        // Every post sends the same message object, so values put after a post also appear in
        // later posts.
        EventBusUtils.getEventBus().post(mEventBusMessage);
    }

}
