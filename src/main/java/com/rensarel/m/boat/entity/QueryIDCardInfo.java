/*
 * Driver identity card name, sex, address and card number, all strings.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class QueryIDCardInfo extends BaseEntity {
    public String driverName;//姓名
    public String driverSex;//性别
    public String driverAddress;//地址
    public String driverIdCard;//身份证号

}
