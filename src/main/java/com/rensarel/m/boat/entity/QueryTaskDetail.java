package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class QueryTaskDetail extends BaseEntity {
	public String invoiceNo;
	/**
	 * waybillPayments, goods and orderOnWayEvents are null until set, so check them before
	 * iterating.
	 */
	public ArrayList<WaybillPayments> waybillPayments;
	/**
	 * 任务单状态:502待提货 710提货中 711提货已核实(待计量) 732待派送 720正在派送 721送货核实（待出库复核）725出库复核中 726正在装车 727装车核实（待对外运输）728 对外运输 729 确认到货 730 卸车中 731卸车核实（待入库复核）
	 */
	public String status;
	public String subStatus;

	public String shipperAddress; //发货详细地址  
	public String receiptNumber;

	public String deliveryWay; //配送方式 收货要求 204 吊装, 205 代小卸, 206 其它
	public String deliveryCharge;
	public String pickupWay; //提货方式 发货要求 207 吊装, 208 其它
	public String pickupWayName;

	public String remark;
	public String paymentWay; //支付方式 2 收货现付
	public String mainLineCharge;
	public String pickupCharge;

	public String deliveryWayName;
	public String createTime;
	public String endAreaName;
	public String shipperPhone; //发货人手机号  
	public String orderNo;//任务单号 
	public String orderId;//任务单ID 
	public String startAreaName;

	public String paymentWayName;
	public String shipperName; //发货人 
	public String submitTime;//提报时间（干线里的到达时间） 
	public String totalNumber;//货品件数 
	public String totalWeight;//总重量(kg) 
	public String totalVolume;//总体积(m³) 

	public String consigneePhone; //收货人电话  
	public String consigneeName; //收货人名称  
	public String consigneeAddress; //收货人地址  

	//应付运费 状态为501 才返回
	public String totalCharge;

	public String insurance;
	public String declaredValue;

	public String goodsName;// 仅提货单需要使用
	public String length;
	public String width;
	public String height;
	/**
	 * 订舱号（提取的是第一条数据）
	 */
	public String sendNo;
	/**
	 * 车牌（提取的是第一条数据）
	 */
	public String plateNumber;
	/**
	 * 商品明细
	 */
	public List<QueryTaskDetailGoods> goods;
	/**
	 * Each event turns its comma-separated imgNames into URLs through getImgNames.
	 */
	public List<OrderOnWayEvents> orderOnWayEvents;

	/**
	 * A non-static inner class, so each instance keeps a reference to its enclosing
	 * QueryTaskDetail; money is a string and needs parsing before it is summed.
	 */
	public class WaybillPayments {
		public String paymentWayName;
		public String money;
	}
}
