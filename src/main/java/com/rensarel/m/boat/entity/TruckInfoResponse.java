/*
 * Holds one driver's truck record as public fields: plate, size and load weight, license and
 * certificate numbers and photos, and three check states stored as strings.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

/**
 * 描述：司机车辆信息
 */
public class TruckInfoResponse extends BaseEntity{

    public String id;
    public String truckId;
    public String truckType;
    public String plateNumber;
    public String plateType;
    public String length;
    public String fullLoadWeight;
    public String loadWeight;
    public String remark;
    /**
     * A boxed Long, so it stays null when never set.
     */
    public Long createTime;
    public String drivingLicenseNo;
    public String drivingLicensePhoto;
    public String optCertNo;
    public String optCertPhoto;
    public String plateColor;
    //0-未认证，1-认证中，2-认证失败，3-认证成功
    public String authStatus;

//    驾驶证认证状态，0: 未审核；1:审核中;2:审核未通过;3:审核通过
    public String certIsCheck;
//    车辆是否在线认证，0：未审核；1:审核中;2:审核未通过;3:审核通过
    public String onlineIsCheck;

}
