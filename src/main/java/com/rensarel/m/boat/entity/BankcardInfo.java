/*
 * Bank card number, type, bank name and valid date, all strings.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

public class BankcardInfo extends BaseEntity {

    public String bank_card_number;
    public String bank_card_type;
    public String bank_name;
    public String valid_date;

}
