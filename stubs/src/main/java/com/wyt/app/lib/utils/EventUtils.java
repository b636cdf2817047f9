// Stand-in for the maker's library com.wyt.app.lib: posts MessageEvents on the default EventBus.
package com.wyt.app.lib.utils;

import com.wyt.app.lib.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class EventUtils {

    public static void post(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    public static void postMessage(int what, MessageEvent event) {
        event.what = what;
        post(event);
    }

    public static void postMessage(int what, String message) {
        postMessage(what, message, null);
    }

    public static void postMessage(int what, String message, String aid) {
        MessageEvent event = new MessageEvent(null, aid);
        event.message = message;
        postMessage(what, event);
    }

    public static void postMessage(int what, Object data, String aid) {
        MessageEvent event = new MessageEvent(null, aid);
        event.object = data;
        event.data = data;
        postMessage(what, event);
    }

    public static void postMessage(int what, String message, int type, MessageEvent event) {
        event.message = message;
        event.type = type;
        postMessage(what, event);
    }
}
