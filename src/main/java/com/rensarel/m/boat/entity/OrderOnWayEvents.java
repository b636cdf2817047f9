/*
 * En-route event record. getImgNames turns its comma-separated image names into full URLs through
 * PhotoUploadManager.
 */
package com.rensarel.m.boat.entity;

import android.text.TextUtils;

import com.rensarel.m.boat.biz.PhotoUploadManager;

import java.util.ArrayList;

public class OrderOnWayEvents {
    public String createTime;//事件上报时间
    public String comment;//事件描述
    public String address;//事件地址
    public String imgNames;//事件图片名称（可能多张、逗号分隔）

    public OrderOnWayEvents() {
        // createTime starts as an empty string, not null.
        createTime = "";
    }

    public ArrayList<String> getImgNames() {
        ArrayList<String> photoURLs = new ArrayList<String>();
        if (!TextUtils.isEmpty(imgNames)) {
            String[] imgs;
            // Example: "a.jpg,b.jpg" gives two URLs and "a.jpg" gives one, while null or empty
            // gives an empty list. Inner empty pieces are kept, so "a,,b" also passes an empty
            // name.
            if (imgNames.contains(",")) {
                imgs = imgNames.split(",");
            } else {
                imgs = new String[]{imgNames};
            }
            for (String imgName : imgs) {
                photoURLs.add(PhotoUploadManager.getPhotoUrl(imgName));
            }
        }
        return photoURLs;
    }
}
