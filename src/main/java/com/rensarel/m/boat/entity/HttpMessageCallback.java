package com.rensarel.m.boat.entity;

/**
 * 上传下载操作回调接口，里面可以刷新UI等
 *
 * @param <T>
 */
public interface HttpMessageCallback<T> {
    /**
     * 请求成功
     */
    void onSuccess(T t);

    /**
     * 请求失败
     */
    void onFailure(String message);
}
