// Stand-in for the AMap location SDK's AMapLocation: a platform fix with its address, or an error.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private final String errorInfo;
    private Address address;

    /**
     * Copies the platform fix's coordinates unchanged; the AMap SDK gives GCJ-02 coordinates in
     * mainland China, so positions there differ from the SDK's.
     */
    AMapLocation(Location fix, Address address) {
        super(fix);
        this.errorCode = LOCATION_SUCCESS;
        this.errorInfo = "success";
        this.address = address;
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public String getAddress() { return address == null || address.getMaxAddressLineIndex() < 0 ? null : address.getAddressLine(0); }
    public String getCountry() { return address == null ? null : address.getCountryName(); }
    public String getProvince() { return address == null ? null : address.getAdminArea(); }
    public String getCity() { return address == null ? null : address.getLocality(); }
    public String getCityCode() { return address == null ? null : address.getPostalCode(); }
    public String getDistrict() { return address == null ? null : address.getSubLocality(); }
    public String getStreet() { return address == null ? null : address.getThoroughfare(); }
    public String getStreetNum() { return address == null ? null : address.getSubThoroughfare(); }
}
