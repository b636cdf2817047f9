package com.rensarel.m.boat.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.rensarel.m.boat.contants.URL;
import com.wyt.app.lib.net.FileHttpResponseHandler;
import com.wyt.app.lib.net.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads photos to the server's file store.
 */
public class PhotoUploadManager {

    private static PhotoUploadManager instance;

    private PhotoUploadManager() {
    }

    public static synchronized PhotoUploadManager getInstance() {
        if (instance == null) {
            instance = new PhotoUploadManager();
        }
        return instance;
    }

    /** The address where the server serves the stored file with this name. */
    public static String getPhotoUrl(String name) {
        return URL.URL_FILES + name;
    }

    /**
     * Uploads the files at paths (parts file_0, file_1, ...) with type and params in one request.
     * The handler gets what 200, arg1 100 and the stored names (comma-separated) as obj, or what
     * 400, arg1 100 and the failure message.
     */
    public void uploadPhotosOnce(Context context, String type, List<String> paths, Map<String, Object> params, final Handler handler) {
        Map<String, String> files = new HashMap<>();
        for (int i = 0; i < paths.size(); i++) {
            files.put("file_" + i, paths.get(i));
        }
        Map<String, Object> allParams = new HashMap<>(params);
        allParams.put("type", type);
        HttpUtil.uploadFiles(context, URL.URL_UPLOAD_PHOTOS, files, allParams, new FileHttpResponseHandler<String>(new TypeReference<String>() {
        }) {
            @Override
            public void onSuccess(String names, String message) {
                Message msg = handler.obtainMessage(200);
                msg.arg1 = 100;
                msg.obj = names;
                msg.sendToTarget();
            }

            @Override
            public void onFailure(int failCode, String failSource) {
                Message msg = handler.obtainMessage(400);
                msg.arg1 = 100;
                msg.obj = failSource;
                msg.sendToTarget();
            }
        });
    }
}
