/*
 * A list of strings with boxed min and max bounds that may be null.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

import java.util.List;

public class OilRateBean extends BaseEntity {
	public List<String> list;
	public Integer min;
	public Integer max;
}
