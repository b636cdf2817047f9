/*
 * Holds one location (codes, coordinates, address parts and a time string) so it can be passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order, because Parcel values are read back by position.
 */
package com.rensarel.m.boat.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaInfo implements Parcelable {

    /**城市code**/
    public String cityCode;
    /**地区code**/
    public String adCode;
    /**
     * 纬度
     */
    public double latitube;
    /**
     * 经度
     */
    public double longitude;
    /**
     * 省份
     */
    public String province;
    /**
     * 城市
     */
    public String city;

    /**
     * 地区(区/县)
     */
    public String district;

    /**
     * 详细地址 xx路xx号
     */
    public String detailAddress;

    /**
     * 数据时间戳
     */
    public String time;


    public AreaInfo() {}

    /**
     * The read order is: two codes, latitube, longitude, then province, city, district,
     * detailAddress and time.
     */
    protected AreaInfo(Parcel in) {
        cityCode = in.readString();
        adCode = in.readString();
        latitube = in.readDouble();
        longitude = in.readDouble();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        detailAddress = in.readString();
        time = in.readString();
    }

    /**
     * The platform uses this to rebuild instances, and createFromParcel hands off to the Parcel
     * constructor above.
     */
    public static final Creator<AreaInfo> CREATOR = new Creator<AreaInfo>() {
        @Override
        public AreaInfo createFromParcel(Parcel in) {
            return new AreaInfo(in);
        }

        @Override
        public AreaInfo[] newArray(int size) {
            return new AreaInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the read order in the Parcel constructor. A new field has to go at
        // the same position in both, or every later value comes back shifted.
        dest.writeString(cityCode);
        dest.writeString(adCode);
        dest.writeDouble(latitube);
        dest.writeDouble(longitude);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(detailAddress);
        dest.writeString(time);
    }
}
