// Stand-in for the maker's library com.wyt.app.lib: answer handler; reads the envelope {"code","message","data"}
// and converts data with the handler's TypeReference. Callbacks run on the main thread.
package com.wyt.app.lib.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.lang.reflect.Type;

public class HttpResponseHandler<T> {
    protected final TypeReference<T> typeReference;

    public HttpResponseHandler(TypeReference<T> typeReference) {
        this.typeReference = typeReference;
    }

    public void onStart() {
    }

    public void onSuccess(T data, String message) {
        onSuccess(data);
    }

    public void onSuccess(T data) {
    }

    public void onFailure(int code, String message) {
    }

    /** Parses an answer body into a callback; run off the main thread, returns what to run on it. */
    Runnable parse(String body) {
        try {
            JSONObject envelope = JSON.parseObject(body);
            final int code = envelope.getIntValue("code");
            final String message = envelope.getString("message");
            if (code != 200) {
                return new Runnable() {
                    public void run() {
                        onFailure(code, message);
                    }
                };
            }
            final T data = convert(envelope.get("data"));
            return new Runnable() {
                public void run() {
                    onSuccess(data, message);
                }
            };
        } catch (Exception e) {
            return failure(e.toString());
        }
    }

    @SuppressWarnings("unchecked")
    private T convert(Object raw) {
        Type type = typeReference.getType();
        if (raw == null) {
            return null;
        }
        if (type == String.class) {
            return (T) (raw instanceof String ? raw : JSON.toJSONString(raw));
        }
        if (type == Object.class) {
            return (T) raw;
        }
        return JSON.parseObject(JSON.toJSONString(raw), type);
    }

    Runnable failure(final String reason) {
        return new Runnable() {
            public void run() {
                onFailure(-1, reason);
            }
        };
    }
}
