package cn.selnorex.l38t.eventbus;

import cn.selnorex.l38t.eventbus.base.EventBusMessage;

/**
 * The app-wide event, posted to every screen and service that listens for EventBusMessage.
 */
public class GlobalEvent extends EventBusMessage {

    public GlobalEvent(int code) {
        this(1, code, "EventBus Message", null);
    }

    public GlobalEvent(int type, int code, String msg, Object obj) {
        super(type, code, msg, obj);
    }
}
