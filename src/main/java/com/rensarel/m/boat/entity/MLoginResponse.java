/*
 * Login result with profile fields, int status values and a list of name/value Config entries.
 */
package com.rensarel.m.boat.entity;

import com.wyt.app.lib.bean.BaseEntity;

import java.util.List;

public class MLoginResponse extends BaseEntity {

    public int id;
    public String username;
    public String realname;
    public String address;
    public String head_photo;
    public String id_card_no_pt_front;
    public String id_card_no_pt_back;
    public String person_id_card_photo;
    public int check_flag;
    public int driver_age;
    public int sex;
    public int use_status;
    public int has_pwd;
    public String driving_license_photo;
    public List<Config> config;

    /**
     * Config is an inner non-static class, so creating one with new needs an enclosing
     * MLoginResponse.
     */
    public  class Config extends BaseEntity{
        public String name;
        public String value;
    }
}
