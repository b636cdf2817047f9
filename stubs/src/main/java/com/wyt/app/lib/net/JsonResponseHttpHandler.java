// Stand-in for the maker's library com.wyt.app.lib: handler for GET and form POST answers (same envelope handling as HttpResponseHandler).
package com.wyt.app.lib.net;

import com.alibaba.fastjson.TypeReference;

public class JsonResponseHttpHandler<T> extends HttpResponseHandler<T> {

    public JsonResponseHttpHandler(TypeReference<T> typeReference) {
        super(typeReference);
    }
}
