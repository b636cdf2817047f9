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
    private String parent_code;
    @DatabaseField
    private int level;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getParent_code() {
        return parent_code;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
