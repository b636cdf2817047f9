/*
 * Boat record with owner, certificate, photo and AIS fields, plus a local showMenu flag for list
 * selection.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class BoatResponse extends BaseEntity {
    public String id;
    public String own_name;
    public String ship_board_no;
    public String ship_cert_no;
    public String ship_cert_photo;
    public String ship_cert_photo_url;
    public String ship_check_photo;
    public String ship_check_photo_url;
    public String crew_ship_photo;
    public String crew_ship_photo_url;
    public String ship_mmsi;
    public String ship_name;
    public String ship_own_mobile;
    public String ship_owner;
    public String ship_type;
    public String ais;
    public int check_flag;
    public Long build_time;
    /**
     * 控制在列表选中条目后是否显示对应的删除按钮
     */
    public boolean showMenu;

    public BoatResponse() {
    }

    /**
     * The given string goes into id, not ship_name. The other fields keep their defaults: null, 0
     * for check_flag and false for showMenu.
     */
    public BoatResponse(String name) {
        id = name;
    }
}
