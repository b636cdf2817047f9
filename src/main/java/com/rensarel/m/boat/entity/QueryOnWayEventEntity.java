package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class QueryOnWayEventEntity extends BaseEntity {
    /**
     * The coordinates are strings here, unlike the doubles in LocationEntity; locationTime is a
     * nullable Long.
     */
    public String longitude;    //经度
    public String latitude;     //纬度
    public String address;      //详细地址
    public Long locationTime;   //时间
    public String remark;       //事件描述
    public String photo1;   //上传图片1
    public String photo2;   //上传图片2
    public String photo3;   //上传图片3

}
