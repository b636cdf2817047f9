/*
 * Invoice detail with its number, time and status and the Orders it covers.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

import java.util.ArrayList;

public class InvoiceDetailResponse extends BaseEntity {
	public String createTime;
	/**
	 * Stays null when not set, so check it before iterating.
	 */
	public ArrayList<Orders> orders;
	public String companyName;
	public String id;

	public String invoiceNo;
	public String invoiceTime;
	public String status;

}
