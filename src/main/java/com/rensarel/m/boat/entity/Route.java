/*
 * Route between a start and an end area code, with an id, a showDeleteBtn flag and a create time
 * that may be null.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class Route extends BaseEntity {
    public int id;
    public String start_area_code;
    public String end_area_code;
    public boolean showDeleteBtn;
    /**
     * 创建时间
     */
    public Long create_time;

}
