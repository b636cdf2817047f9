package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

import java.util.List;

/**
 * create_time is a boxed Long and may be null, and nothing in this class fills photo_urls.
 */
public class QueryException extends BaseEntity {
    public int id;
    /**
     * 船名
     */
    public String ship_name;
    /**
     * 列车或车次号
     */
    public String send_ship_no;
    /**
     * 司机电话
     */
    public String driver_phone;
    /**
     * 创建时间
     */
    public Long create_time;
    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public String content;
    /**
     * 缩略图
     */
    public String photo;
    /**********自己扩展**************/
    public List<String> photo_urls;

}
