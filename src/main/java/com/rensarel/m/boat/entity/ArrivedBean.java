/*
 * Entity carrying only an id string on top of BaseEntity.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class ArrivedBean extends BaseEntity {
	public String id;

}
