/*
 * Truck entry whose plate, load, length and type values are all strings.
 */
package com.rensarel.m.boat.entity;

public class ConfirmGoodsTrucks {
    public String id;
    public String plateNumber;
    public String loadWeight;	//最大载重
    public String length;

    public String lengthName;
    public String truckType;
    public String truckTypeName;

    public ConfirmGoodsTrucks () {

    }

    /**
     * Sets only id and plateNumber; the other fields stay null.
     */
    public ConfirmGoodsTrucks (String id, String number) {
        this.id = id;
        this.plateNumber = number;
    }

}
