// Stand-in for the maker's library com.wyt.app.lib: the EventBus message passed between managers and screens.
package com.wyt.app.lib.bean;

import android.content.Context;

public class MessageEvent {
    public int what;
    public int type;
    public int code;
    public String message;
    public Object object;
    public Object data;
    /** Id of the screen the event is meant for; null means any screen. */
    public String aid;

    public MessageEvent() {
    }

    public MessageEvent(Context context) {
    }

    public MessageEvent(Context context, String aid) {
        this.aid = aid;
    }

    public boolean isValid(String id) {
        return aid == null || aid.equals(id);
    }
}
