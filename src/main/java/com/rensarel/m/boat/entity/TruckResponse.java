/*
 * Holds one truck record as public fields, with sizes and weights as strings and a showMenu flag;
 * the second constructor sets only id and truck_id.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class TruckResponse extends BaseEntity {

    public boolean showMenu;
    public String id;
    /**
     * Stored as a String here, whereas ShipResponse keeps its check_flag as an int.
     */
    public String check_flag;
    public String full_load_weight;
    public String load_weight;
    public String plate_number;
    public String truck_id;
    public String truck_type;
    public String vehicle_license_no;
    public String vehicle_license_photo;
    public String driver_truck_photo;
    public String vehicle_license_photo_url;
    public String height;
    public String width;
    public String length;
    public String driver_truck_photo_url;
    public String opt_cert_photo;
    public String opt_cert_no;
    public String opt_cert_photo_url;

    public TruckResponse() {
    }

    public TruckResponse(String id, String truck_id) {
        this.id = id;
        this.truck_id = truck_id;
    }
}
