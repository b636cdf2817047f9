/*
 * Defines start, stop and last-fix access for location providers; subclasses fill the shared
 * currentLocation field.
 */
package com.rensarel.m.boat.location;

import com.rensarel.m.boat.entity.LocationEntity;

public abstract class BaseLocation {
    protected LocationEntity currentLocation;

    public abstract void start();
    public abstract void stop();
    public abstract LocationEntity getCurrentLocation();
}
