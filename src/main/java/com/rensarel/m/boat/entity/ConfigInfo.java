package com.rensarel.m.boat.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.wyt.app.lib.bean.BaseEntity;

/**
 * A client setting loaded with the remote config, looked up by its code (e.g. "tokenPeriod").
 */
@DatabaseTable(tableName = "config_info")
public class ConfigInfo extends BaseEntity {

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String code;
    @DatabaseField
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
