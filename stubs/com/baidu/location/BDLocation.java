// Stand-in for the Baidu location SDK's BDLocation: one fix (or error) as reported by LocationClient.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private float speed;
    private float direction;
    private String time;
    private String floor;
    private String buildingID;
    private String buildingName;
    private int parkAvailable;
    private boolean indoorLocMode;
    private String networkLocationType;
    private double[] fusionLocInfo;
    int mockGps;
    BDLocation realLocation;
    String locTypeDescription;
    Address address = new Address(null);
    List<Poi> poiList;

    public BDLocation() {
    }

    public BDLocation(BDLocation l) {
        locType = l.locType;
        latitude = l.latitude;
        longitude = l.longitude;
        radius = l.radius;
        speed = l.speed;
        direction = l.direction;
        time = l.time;
        floor = l.floor;
        buildingID = l.buildingID;
        buildingName = l.buildingName;
        parkAvailable = l.parkAvailable;
        indoorLocMode = l.indoorLocMode;
        networkLocationType = l.networkLocationType;
        fusionLocInfo = l.fusionLocInfo;
        mockGps = l.mockGps;
        realLocation = l.realLocation;
        locTypeDescription = l.locTypeDescription;
        address = l.address;
        poiList = l.poiList;
    }

    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public float getDirection() { return direction; }
    public void setDirection(float direction) { this.direction = direction; }
    /**
     * Time, floor and building values are stored but cannot be read back in this stub, whereas the
     * SDK's BDLocation has getTime, getFloor, getBuildingID and getBuildingName.
     */
    public void setTime(String time) { this.time = time; }
    public void setFloor(String floor) { this.floor = floor; }
    public void setBuildingID(String buildingID) { this.buildingID = buildingID; }
    public void setBuildingName(String buildingName) { this.buildingName = buildingName; }
    public void setParkAvailable(int parkAvailable) { this.parkAvailable = parkAvailable; }
    public void setIndoorLocMode(boolean indoorLocMode) { this.indoorLocMode = indoorLocMode; }
    public void setNetworkLocationType(String type) { this.networkLocationType = type; }
    public void setFusionLocInfo(String key, double[] info) { this.fusionLocInfo = info; }
    public int isMockGps() { return mockGps; }
    public BDLocation getReallLocation() { return realLocation; }
    public String getLocTypeDescription() { return locTypeDescription; }
    public Address getAddress() { return address; }
    public String getAddrStr() { return address.address; }
    public String getCountry() { return address.country; }
    public String getCountryCode() { return address.countryCode; }
    public String getProvince() { return address.province; }
    public String getCity() { return address.city; }
    public String getCityCode() { return address.cityCode; }
    public String getDistrict() { return address.district; }
    public String getStreet() { return address.street; }
    public List<Poi> getPoiList() { return poiList; }
}
