/*
 * Receives one fix through onLocationSuccess, or a failure code and message; BaiduLocation passes
 * codes 1 to 3 or -99.
 */
package com.rensarel.m.boat.location;

import com.rensarel.m.boat.entity.LocationEntity;

public interface CommonLocationListener {
    int CODE_TYPE_DIALOG = 1;
    int CODE_TYPE_TOAST = 2;
    int CODE_TYPE_IGNOR = 3;
    void onLocationSuccess(LocationEntity entity);
    void onLocationFailure(int codeType, String errMsg);
}
