/*
 * One goods line in a task detail: name, count, weight, volume and dimensions, all strings.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

/**
 * 任务单详情里的商品详情
 *
 */
public class QueryTaskDetailGoods extends BaseEntity {
    public String goodsName;
    public String number;
    public String weight;
    public String volume;
    public String length;
    public String width;
    public String height;
}
