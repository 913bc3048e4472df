// Stand-in for the Baidu location SDK's Address: the reverse-geocoded address of a fix.
package com.baidu.location;

public class Address {
    public final String address;
    public final String country;
    public final String countryCode;
    public final String province;
    public final String city;
    public final String cityCode;
    public final String district;
    public final String street;
    public final String streetNumber;

    Address(android.location.Address a) {
        boolean has = a != null;
        address = has && a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        country = has ? a.getCountryName() : null;
        countryCode = has ? a.getCountryCode() : null;
        province = has ? a.getAdminArea() : null;
        city = has ? a.getLocality() : null;
        // Postal code here; Baidu's city code is its own numbering, not a postal code.
        cityCode = has ? a.getPostalCode() : null;
        district = has ? a.getSubLocality() : null;
        street = has ? a.getThoroughfare() : null;
        streetNumber = has ? a.getSubThoroughfare() : null;
    }
}
