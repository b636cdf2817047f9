/*
 * Combined response with area, dictionary and client config lists, each with its own version
 * string.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

import java.util.ArrayList;

public class MLoadConfigRes extends BaseEntity {
	public String area_version;
	public String dictionary_version;
	public String client_config_version;

	public ArrayList<AreaResponse> areas;
	public ArrayList<DictionaryInfo> dictionarys;
	public ArrayList<ConfigInfo> configs;

}
