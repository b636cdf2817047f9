/*
 * Holds one ship record as public fields; the no-argument constructor leaves every field unset,
 * and the other sets only id, leaving the rest null, 0 or false.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class ShipResponse extends BaseEntity{
    public String id;
    public String ship_name;
    public String ship_owner;
    public String ship_type;
    public String ship_board_no;
    public String ship_mmsi;
    public Long build_time;
    public String ship_cert_no;
    public String ship_cert_photo;
    public String ais;
    public String ship_own_mobile;
    public String ship_id;
    public String own_name;
    public String ship_check_photo;

    /**
     * An int, so an unset flag reads as 0.
     */
    public int check_flag;

    public boolean showMenu;

    public ShipResponse() {
    }

    public ShipResponse(String id) {
        this.id = id;
    }
}
