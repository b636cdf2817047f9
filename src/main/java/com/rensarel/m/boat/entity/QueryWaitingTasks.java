/*
 * Task waiting to be accepted, with goods, route and size values plus push and expiry times.
 */
package com.rensarel.m.boat.entity;

/**
 * 待接单任务单Bean
 *
 */
public class QueryWaitingTasks {
    public String id;
    public String orderId;
    public String orderNo;
    public String goodsName;
    public String totalNumber;
    public String charge;
    public String startAreaName;
    public String endAreaName;
    public String shipperAddress;
    public String totalWeight;
    public String totalVolume;
    public String length;
    public String width;
    public String height;
    public String pushTime;
    /**
     * pushTime and expireTime are strings, unlike the Long times in GoodSupplyBean, so they need
     * parsing before comparison.
     */
    public String expireTime;
    public String pushWay;
}
