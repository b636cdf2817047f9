/*
 * Pairs a consignee address with a goods count, both strings.
 */
package com.rensarel.m.boat.entity;

public class BranchGoodsSum {

    public String consigneeAddress;
    public String goodsSum;

    public BranchGoodsSum() {
    }

}
