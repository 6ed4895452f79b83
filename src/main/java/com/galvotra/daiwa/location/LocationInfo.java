/*
 * Holds one location fix: a description, address parts from country down to street number, the
 * full address text and the coordinates. Values are set only through the constructor, and there
 * are no setters, so an instance never changes after it is built.
 */
package com.galvotra.daiwa.location;

/**
 * 定位结果: one location fix as LocationHelp hands it to its listeners.
 */
public class LocationInfo {
    private String describe;
    private String country;
    private String countryCode;
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String street;
    private String streetNumber;
    private String addressStr;
    /**
     * Longitude comes before latitude here and in the constructor; swapping the two doubles at a
     * call site still compiles.
     */
    private double longitude;
    private double latitude;

    /**
     * Twelve positional arguments, ten of them Strings, so a misordered call compiles silently.
     * Follow the field order exactly.
     */
    public LocationInfo(String describe, String country, String countryCode, String province, String city,
                        String cityCode, String district, String street, String streetNumber, String addressStr,
                        double longitude, double latitude) {
        this.describe = describe;
        this.country = country;
        this.countryCode = countryCode;
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.addressStr = addressStr;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getDescribe() {
        return describe;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddressStr() {
        return addressStr;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
