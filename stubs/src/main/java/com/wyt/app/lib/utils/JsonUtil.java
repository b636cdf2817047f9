// Stand-in for the maker's library com.wyt.app.lib: JSON parsing with fastjson.
package com.wyt.app.lib.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
