/*
 * Plain data holder for a location fix, with latitude and longitude kept as strings, a nested
 * address that also carries speed and direction, an untyped point-of-interest list and a mock
 * flag. A bridge fills it through the setters and hands it to a LocationListener.
 */
package com.zennomex.locationbridge;

import java.util.List;

/**
 * A location fix, sent to web pages as JSON: the field names are the JSON keys.
 * locationType: 61 GPS, 161 network, 66 offline.
 */
public class LocationInfo {

    private String latitude;
    private String longitude;
    private Address address;
    /**
     * The element type is left open, so anything that reads the list must know what the filler
     * stored.
     */
    private List<?> poiList;
    /**
     * Being an int, it reads 0 until set.
     */
    private int locationType;
    /**
     * Only a setter exists, so this value can be read only by code that reads fields directly,
     * such as the JSON conversion.
     */
    private boolean mockPositioning;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<?> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<?> poiList) {
        this.poiList = poiList;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setMockPositioning(boolean mockPositioning) {
        this.mockPositioning = mockPositioning;
    }

    /**
     * Several fields here (cityCode, country, countryCode, street, streetNum) have only setters
     * and so reach readers only through field-based conversion.
     */
    public static class Address {

        private String addrStr;
        private String city;
        private String cityCode;
        private String country;
        private String countryCode;
        private String district;
        private String province;
        private String street;
        private String streetNum;
        /**
         * Primitive floats, so an unset speed or direction reads as 0 rather than null.
         */
        private float speed;
        private float direction;

        public String getAddrStr() {
            return addrStr;
        }

        public void setAddrStr(String addrStr) {
            this.addrStr = addrStr;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public void setStreetNum(String streetNum) {
            this.streetNum = streetNum;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public float getDirection() {
            return direction;
        }

        public void setDirection(float direction) {
            this.direction = direction;
        }
    }
}
