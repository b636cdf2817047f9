/*
 * Response entity with a single truck id string.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class AuthDriverResponse extends BaseEntity {
	public String truckId;
}
