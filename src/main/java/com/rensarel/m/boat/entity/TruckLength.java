package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

/**
 * 描述：车辆长度
 */
public class TruckLength extends BaseEntity {
    /**
     * 19500-15000  车长字符串表达形式
     */
    public String text;
    /**
     * 19500
     */
    public String value;
}
