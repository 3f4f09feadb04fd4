package cn.selnorex.l38t.eventbus.base;

/**
 * A message on the app's EventBus: its code and an optional object. The kind (type) and the text
 * only tell a reader of the posting code what it is.
 */
public class EventBusMessage {
    private final int code;
    private final Object obj;

    public EventBusMessage(int type, int code, String msg, Object obj) {
        this.code = code;
        this.obj = obj;
    }

    public int getCode() {
        return code;
    }

    public Object getObj() {
        return obj;
    }
}
