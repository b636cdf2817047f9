/*
 * Collects the trucks attached to a goods confirmation.
 */
package com.rensarel.m.boat.entity;

import java.util.ArrayList;
import java.util.List;

public class ConfirmGoods {
    public List<ConfirmGoodsTrucks> trucks;
    public int isHaveTrucks;

    public void setTrucks(String id, String number) {
        // The list is created on the first add, so trucks stays null until setTrucks is called.
        // Each call appends, duplicates included.
        if (trucks == null) {
            trucks = new ArrayList<>();
        }
        trucks.add(new ConfirmGoodsTrucks(id, number));
    }
}
