/*
 * Response body with a list of area records and a version string.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

import java.util.ArrayList;

public class AreaInfoHttpResponse extends BaseEntity {

    public ArrayList<AreaResponse> value;
    public String versionCode;
}
