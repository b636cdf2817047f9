/*
 * Response body with a list of ConfigInfo records and a version string.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

import java.util.ArrayList;

public class ConfigResponse extends BaseEntity {
    public ArrayList<ConfigInfo> value;
    public String versionCode;
}
