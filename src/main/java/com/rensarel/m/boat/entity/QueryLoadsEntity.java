package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

import java.util.List;

public class QueryLoadsEntity extends BaseEntity {
    public String id;
    public String taskNo;//任务单号
    public String taskType;//任务单类型：501表示配送单502表示提货单;为提货单时下列信息分别为：提货厂部  提货地址  709
    public String companyCode;
    public String taskStatus;//任务单状态 501 已完成 539 已取消 502 待提货 732派送中 708 待指派 709 待提货 710提货中 711 已核实 732 待派送 S10 待发车 S15 已发车 S20放行 S30 已接单 S40 审药中 S50 待出单 S60 已审单 S70理货中 S80 备货中 S90 待接受预约单
    /**
     * createTime is a boxed Long, unlike the string times in the other task beans, so it can be
     * null.
     */
    public Long createTime;
    public String startAreaName;//起运城市
    public String endAreaName;//目的城市

    /**
     * These are plain address strings; the per-branch addresses sit in branchGoodsSum.
     */
    public String shipperAddress;
    public String consigneeAddress;
    public String goodsNumber;//商品数量
    public String goodsSum;//货品件数
    public String goodsWeight;//总重量
    public String totalVolume;//总体积
    public List<BranchGoodsSum> branchGoodsSum;//提单【厂部交货件数明细】

}
