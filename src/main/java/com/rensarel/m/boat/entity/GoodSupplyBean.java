/*
 * Goods supply record with loading branch, goods size, weight, price, route and bid values, mostly
 * strings; the three times are Long.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

/**
 * 货源Bean
 *
 */
public class GoodSupplyBean extends BaseEntity {

    public String id;
    public String bid_info_id;
    public String publish_no;
    public String carrier_type;
    public String branch_name;// 装货厂部
    public String branch_address;// 装货地点
    public String branch_mobile_phone;// 厂部电话
    public String goods_name;
    public String goods_height;
    public String goods_length;
    public String goods_width;
    public String goods_number;
    public String weight;
    public String volume;
    public String publish_way;
    public String price;
    public String valuation_way;
    public String start_area;
    public String end_area;
    /**
     * start_time, end_time and create_time are boxed Long, so each may be null and must be checked
     * before unboxing.
     */
    public Long start_time;
    public Long end_time;
    public String has_tax;
    public String transport_times;
    /**
     * is_win, status and has_tax are strings, so compare them as text or parse them first.
     */
    public String is_win;
    public String my_price;
    public String status;
    public String remark;

    public String creator_id;
    public Long create_time;
    public String bidder_id;
    public String order_id;
    public String push_way;
    public String publisher_name;
    public String branch_id;
    public String publisher_phone;

}
