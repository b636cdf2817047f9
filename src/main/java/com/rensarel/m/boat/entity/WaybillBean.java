/*
 * Holds one waybill as public fields: route, goods size and count, shipper and consignee details,
 * assigned truck or ship, freight, oil and tax charges, invoice amounts and receipt photos.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

import java.util.ArrayList;

public class WaybillBean extends BaseEntity {

    public String freight;
    /**
     * A boxed Long that stays null when unset, unlike the primitive status below.
     */
    public Long create_time;
    public String payment_way;
    public String order_id;
    public String transport_way;
    public String total_freight;
    public String make_invoice_money;
    public String oil_charge_rate;
    public String send_ship_id;
    public String post_address;
    public String status_name;
    public String end_area;
    public String shipper_branch_name;
    public String receiver;
    public String publish_id;
    public String waybill_no;
    public String goods_width;
    public String carrier_type;
    public String id;
    public String ship_name;
    public String cash_money;
    public String plate_number;
    public String send_truck_id;
    /**
     * Null unless assigned, so iterate it only after a null check; an empty list and a missing one
     * are different states.
     */
    public ArrayList<String> receipt_photo_urls;
    public String goods_number;
    public String shipper_branch_id;
    public String waybill_payment_id;
    public String goods_height;
    public String goods_name;
    public String receiver_phone;
    public String need_receipt;
    public String shipper_name;
    public String volume;
    public String start_area;
    public String shipping_address;
    public String get_invoice_money;
    public String creator_id;
    public String consignee_name;
    public String goods_length;
    public String oil_charge;
    public String creator_name;
    public String shipper_phone;
    /**
     * status is an int read as 0 when unset, while status_name is a separate string, so this class
     * does nothing to keep the two in step.
     */
    public int status;
    public String actual_shipping_charge;
    public String remark;
    public String weight;
    public String consignee_address;
    public String consignee_branch;
    public String actual_freight;
    public String has_tax;
    public String carrier_tax_charge;
    public String consignee_phone;
}
