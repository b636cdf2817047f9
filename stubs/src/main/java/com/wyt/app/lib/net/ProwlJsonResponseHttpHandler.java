// Stand-in for the maker's library com.wyt.app.lib: handler used by the background location upload (same envelope handling as HttpResponseHandler).
package com.wyt.app.lib.net;

import com.alibaba.fastjson.TypeReference;

public class ProwlJsonResponseHttpHandler<T> extends HttpResponseHandler<T> {

    public ProwlJsonResponseHttpHandler(TypeReference<T> typeReference) {
        super(typeReference);
    }
}
