// Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served by any registry):
// a fix as LocationClient builds it from Android's LocationManager and Geocoder.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    public static final int LOCATION_WHERE_OUT_CN = 0;
    public static final int LOCATION_WHERE_IN_CN = 1;
    public static final int LOCATION_WHERE_UNKNOW = 2;

    double latitude;
    double longitude;
    int locType;
    Address address = new Address(null, null, null, null);

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getCity() {
        return address.city;
    }

    public String getCityCode() {
        return address.cityCode;
    }

    public String getDistrict() {
        return address.district;
    }

    /** Inside China's bounding box (lat 3.86..53.55, lon 73.66..135.05) or not; unknown without a fix. */
    public int getLocationWhere() {
        if (locType != TypeGpsLocation && locType != TypeNetWorkLocation) {
            return LOCATION_WHERE_UNKNOW;
        }
        return latitude >= 3.86 && latitude <= 53.55 && longitude >= 73.66 && longitude <= 135.05
                ? LOCATION_WHERE_IN_CN : LOCATION_WHERE_OUT_CN;
    }
}
