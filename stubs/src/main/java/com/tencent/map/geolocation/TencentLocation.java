// Stand-in for the Tencent location SDK's location fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
    String getAddress();

    String getNation();

    String getProvince();

    String getCity();

    String getCityCode();

    String getDistrict();

    String getStreet();

    String getStreetNo();

    double getLatitude();

    double getLongitude();
}
