/*
 * Response body with a list of DictionaryInfo records and a version string.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

import java.util.ArrayList;

public class DictionaryResponse extends BaseEntity {
    public ArrayList<DictionaryInfo> value;
    public String versionCode;
}
