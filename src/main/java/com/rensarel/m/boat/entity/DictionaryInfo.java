package com.rensarel.m.boat.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.wyt.app.lib.bean.BaseEntity;

/**
 * A dictionary row loaded with the remote config: rows of one type (e.g. "truck_length",
 * "bank_type") form a list of display texts and their values.
 */
@DatabaseTable(tableName = "dictionary_info")
public class DictionaryInfo extends BaseEntity {

    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private String type;
    @DatabaseField
    private String display;
    @DatabaseField
    private String value;
    @DatabaseField
    private int sort;

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
