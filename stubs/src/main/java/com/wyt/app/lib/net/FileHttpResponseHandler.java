// Stand-in for the maker's library com.wyt.app.lib: handler for multipart upload answers (same envelope handling as HttpResponseHandler).
package com.wyt.app.lib.net;

import com.alibaba.fastjson.TypeReference;

public class FileHttpResponseHandler<T> extends HttpResponseHandler<T> {

    public FileHttpResponseHandler(TypeReference<T> typeReference) {
        super(typeReference);
    }
}
