/*
 * Identity card fields, birth date included, all strings.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class IDCardResponse extends BaseEntity {
	public String address;
	public String realname;
	public String birth_date;
	public String id_card_no;
	public String sex;

}
