/*
 * Maps one row of table area_info through ORMLite. Code and name are indexed because
 * AreaDataManager queries by each column. Level has no getter, but name lookups sort on it in SQL,
 * so the row with the smallest level wins when a name repeats.
 */
package com.rensarel.m.boat.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.wyt.app.lib.bean.BaseEntity;

/**
 * An administrative area (province, city or district) loaded with the remote config.
 */
@DatabaseTable(tableName = "area_info")
public class AreaResponse extends BaseEntity {

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(index = true)
    private String code;
    @DatabaseField(index = true)
    private String name;
    @DatabaseField
    private int level;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
