/*
 * One order on an invoice, with shipper, consignee, route, quantity, charge and status values, all
 * strings.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class Orders extends BaseEntity {
	public String shipperAddress;

	public String receiptNumber;
	public String deliveryWay;
	/**
	 * Charges are strings and must be parsed before any arithmetic.
	 */
	public String pickupCharge;
	public String deliveryCharge;
	public String pickupWay;
	public String pickupWayName;
	/**
	 * Totals are strings too, so parse them before summing or comparing.
	 */
	public String totalWeight;
	public String totalVolume;
	public String remark;
	public String status;
	public String paymentWay;
	public String mainLineCharge;
	public String tmsCharge;
	public String paymentWayName;
	public String deliveryWayName;
	public String shipperName;
	public String submitTime;
	public String totalNumber;
	public String consigneePhone;
	public String createTime;
	public String consigneeName;
	public String subStatus;
	public String orderId;


	public String goodsName;
	public String orderNo;
	public String shipperPhone;
	public String consigneeAddress;

	/**
	 * Area names are kept as text, not codes.
	 */
	public String startAreaName;
	public String endAreaName;

	public String declaredValue;
	public String insurance;


}
