/*
 * Finished task with order, invoice, goods, route and size values, all strings.
 */
package com.rensarel.m.boat.entity;

/**
 * 历史任务单Bean
 *
 */
public class QueryHistoryTasks {
    public String id;
    public String orderId;
    public String orderNo;
    public String taskStatus;//任务单状态 501 已完成 539 已取消
    public String invoiceStatus;//开票状态 S310 开票成功 S320 开票失败
    public String invoiceNo;
    public String goodsName;
    public String totalNumber;
    /**
     * charge and the weight, volume and size fields are strings, so parse them before doing
     * arithmetic.
     */
    public String charge;
    public String startAreaName;
    public String endAreaName;
    public String shipperAddress;
    public String totalWeight;
    public String totalVolume;
    public String length;
    public String width;
    public String height;
    public String createTime;
}
