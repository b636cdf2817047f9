// Stand-in for the Baidu location SDK's com.baidu.location.Address (not served by any registry).
package com.baidu.location;

public class Address {
    public final String address;
    public final String city;
    public final String cityCode;
    public final String district;

    Address(String address, String city, String cityCode, String district) {
        this.address = address;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
    }
}
