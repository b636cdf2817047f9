/*
 * Pairs a text string with a value string.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class KvBean extends BaseEntity {
	public String text;
	public String value;

}
