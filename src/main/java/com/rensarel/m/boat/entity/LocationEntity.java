/*
 * Location with double coordinates and address parts as strings. It uses latitude, where AreaInfo
 * uses latitube, so the two cannot be matched by field name.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class LocationEntity extends BaseEntity {
    public double latitude;
    public double longitude;
    public String province;
    public String city;
    public String cityCode;
    public String district;
    public String street;
    public String address;

}
