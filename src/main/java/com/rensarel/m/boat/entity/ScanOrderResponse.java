/*
 * Holds one scanned order as public fields with no logic of its own: shipper and consignee
 * contacts and coordinates, start and end areas, goods, planned and actual charges, branch and
 * status data.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class ScanOrderResponse extends BaseEntity {

    public String id;
    public String tpWaybillNo;
    public String orderNo;
    public String createTime;
    /**
     * submitTime is a primitive long while createTime and pickupTime are strings, so the two kinds
     * of time need different handling, and an unset submitTime reads as 0.
     */
    public long submitTime;
    public String pickBranchAddress;
    public String shipperName;
    public String shipperPhone;
    public String shipperAddress;
    public String shipperContract;
    public String shipperContractName;
    public String shipperLat;
    public String shipperLng;
    public String consigneeName;
    public String consigneePhone;
    public String consigneeAddress;
    public String consigneeLat;
    public String consigneeLng;
    public String creatorName;
    public String startAreaCode;
    public String startAreaName;
    public String endAreaCode;
    public String endAreaName;
    public String goodsName;
    public String totalNumber;
    /**
     * Money, weight, volume and count fields here are strings, so callers must parse them before
     * any arithmetic and handle null or non-numeric text.
     */
    public String payedMoney;
    /**
     * 订单总金额
     */
    public String orderTotalMoney;
    public int carrier;
    public String otherCharge;
    public String pickupCharge;
    public String deliveryCharge;
    public String mainLineCharge;
    public String tmsTotalCharge;
    public String totalCharge;
    public String actualTotalMoney;
    public String actualVolume;
    public String actualWeight;
    public String actualPickupCharge;
    public String actualMainLineCharge;
    public String actualDeliveryCharge;
    public String totalVolume;
    public String totalWeight;
    public String declaredValue;
    public String insurance;
    /**
     * 是否已受损，1是，0否
     */
    public String damageCargo;
    public String isCancel;
    /**
     * subStatus, companyId, branchId, STATUS and carrier are primitive ints and read as 0 when
     * never assigned, which callers cannot tell apart from a real 0.
     */
    public int subStatus;
    public String deliveryWay;
    public int companyId;
    public int branchId;
    public String branchName;
    public int STATUS;
    public String paymentWay;
    public String remark;
    public String receiptNumber;
    public String loadingCharge;
    public String pickupWay;
    public String targetBranchName;
    public String deliveryBranchAddress;
    public String unloadingCharge;
    public String pickupTime;

}
