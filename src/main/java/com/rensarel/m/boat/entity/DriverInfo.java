/*
 * Driver profile with identity, photo and status values, mostly strings.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class DriverInfo extends BaseEntity {

    public String id;
    public String realname;
    public String address;
    public String head_photo;
    public String id_card_no_pt_front;
    public String id_card_no_pt_back;
    public String id_card_no;
    public String head_photo_url;
    public int check_flag;
    /**
     * Unlike in MLoginResponse, driver_age, sex and use_status are strings here, so they need
     * converting when values move between the two.
     */
    public String driver_age;
    public String username;//司机联系电话 - 自带
    public String sex;
    public String driving_license_photo;
    public String use_status;
}
