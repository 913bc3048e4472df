/*
 * Carries one location report for submission: the outer object holds an os tag, a macroCode and a
 * nested ParamIn, and ParamIn holds the device, shipment and position details of a single fix.
 * Callers fill a ParamIn through its setters, attach it with setParamIn and set macroCode. Nothing
 * is validated or derived, so every field holds exactly what was last set. Both levels start os at
 * "Android", and the numeric ParamIn fields start at zero, so a report built before those setters
 * run carries zeros rather than missing values.
 */
package com.zennomex.baselibrary.bean;

/**
 * 记录-用于提交
 */
public class LocationUploadInfo {
    /**
     * Starts as "Android" on every new instance and keeps that value until setOs replaces it.
     */
    private String os = "Android";
    /**
     * Null until setMacroCode runs; no default is applied.
     */
    private String macroCode;
    /**
     * Null until set; getParamIn returns the same ParamIn object that was stored, so changes made
     * to that object after setting are seen through this one too.
     */
    private ParamIn paramIn;

    public String getOs() {
        return os;
    }

    /**
     * Accepts null; getOs then returns null and the "Android" default is gone for this instance.
     */
    public void setOs(String os) {
        this.os = os;
    }

    public String getMacroCode() {
        return macroCode;
    }

    public void setMacroCode(String macroCode) {
        this.macroCode = macroCode;
    }

    public ParamIn getParamIn() {
        return paramIn;
    }

    public void setParamIn(ParamIn paramIn) {
        this.paramIn = paramIn;
    }

    @Override
    public String toString() {
        // A null macroCode or paramIn just prints as "null". os is not printed.
        return "LocationUploadInfo{" +
                "macroCode='" + macroCode + '\'' +
                ", paramIn=" + paramIn +
                '}';
    }

    //参数
    public static class ParamIn {
        /**
         * Independent of the outer os field: setting one leaves the other at its own value, so
         * both must be set if anything other than "Android" is wanted.
         */
        private String os = "Android";
        private String xid;//主键
        private String name;//名称
        private String orderMovementXid;//顺路编码
        private String shipmentXid;//运单编码
        private String deviceNum;//设备编码
        private String equipmentNumber;//车牌号
        private String contralSource;//设备来源
        /**
         * Held as a String and never derived from the float travelSpeed below, or the other way
         * round; the two are set separately.
         */
        private String carSpeed;//车速
        private String deviceElectric;//设备电量
        private String deviceStatus;//设备状态
        private String positioningType;//定位类型

        /**
         * No format is enforced here; the string is kept exactly as the caller supplies it.
         */
        private String positioningTime;//定位时间
        /**
         * Free text naming the coordinate system of lon and lat; nothing in this class converts
         * between systems.
         */
        private String coordinatesType;//坐标系类型
        private String province;//省
        private String city;//市
        private String district;//区县
        private String location;//定位地址

        /**
         * Kept as a String, so precision and formatting are whatever the caller supplies; lat
         * below works the same way.
         */
        private String lon;//经度
        private String lat;//纬度
        /**
         * Primitive floats start at 0.0, so an unset speed, heading or altitude cannot be told
         * apart from a real zero; direction and agl behave the same.
         */
        private float travelSpeed;//行驶速度
        private float direction;//航向
        private float agl;//海拔
        /**
         * Primitive int, so it reads 0 until setAttribute25 runs.
         */
        private int attribute25;//在线状态
        /**
         * A String, unlike the int attribute25 above; null until set.
         */
        private String attribute1;//在线偏离

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getXid() {
            return xid;
        }

        public void setXid(String xid) {
            this.xid = xid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrderMovementXid() {
            return orderMovementXid;
        }

        public void setOrderMovementXid(String orderMovementXid) {
            this.orderMovementXid = orderMovementXid;
        }

        public String getShipmentXid() {
            return shipmentXid;
        }

        public void setShipmentXid(String shipmentXid) {
            this.shipmentXid = shipmentXid;
        }

        public String getDeviceNum() {
            return deviceNum;
        }

        public void setDeviceNum(String deviceNum) {
            this.deviceNum = deviceNum;
        }

        public String getEquipmentNumber() {
            return equipmentNumber;
        }

        public void setEquipmentNumber(String equipmentNumber) {
            this.equipmentNumber = equipmentNumber;
        }

        public String getContralSource() {
            return contralSource;
        }

        public void setContralSource(String contralSource) {
            this.contralSource = contralSource;
        }

        public String getCarSpeed() {
            return carSpeed;
        }

        public void setCarSpeed(String carSpeed) {
            this.carSpeed = carSpeed;
        }

        public String getDeviceElectric() {
            return deviceElectric;
        }

        public void setDeviceElectric(String deviceElectric) {
            this.deviceElectric = deviceElectric;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }

        public void setDeviceStatus(String deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        public String getPositioningType() {
            return positioningType;
        }

        public void setPositioningType(String positioningType) {
            this.positioningType = positioningType;
        }

        public String getPositioningTime() {
            return positioningTime;
        }

        public void setPositioningTime(String positioningTime) {
            this.positioningTime = positioningTime;
        }

        public String getCoordinatesType() {
            return coordinatesType;
        }

        public void setCoordinatesType(String coordinatesType) {
            this.coordinatesType = coordinatesType;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getLon() {
            return lon;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public float getTravelSpeed() {
            return travelSpeed;
        }

        public void setTravelSpeed(float travelSpeed) {
            this.travelSpeed = travelSpeed;
        }

        public float getDirection() {
            return direction;
        }

        /**
         * No range is checked; any float, including negative values or NaN, is stored as given.
         */
        public void setDirection(float direction) {
            this.direction = direction;
        }

        public float getAgl() {
            return agl;
        }

        public void setAgl(float agl) {
            this.agl = agl;
        }

        public int getAttribute25() {
            return attribute25;
        }

        public void setAttribute25(int attribute25) {
            this.attribute25 = attribute25;
        }

        public String getAttribute1() {
            return attribute1;
        }

        public void setAttribute1(String attribute1) {
            this.attribute1 = attribute1;
        }

        @Override
        public String toString() {
            // Prints every field except os; String fields are wrapped in single quotes and show
            // 'null' when unset, while the float and int fields print bare numbers, for example
            // travelSpeed=0.0 and attribute25=0 on a fresh instance.
            return "ParamIn{" +
                    "xid='" + xid + '\'' +
                    ", name='" + name + '\'' +
                    ", orderMovementXid='" + orderMovementXid + '\'' +
                    ", shipmentXid='" + shipmentXid + '\'' +
                    ", deviceNum='" + deviceNum + '\'' +
                    ", equipmentNumber='" + equipmentNumber + '\'' +
                    ", contralSource='" + contralSource + '\'' +
                    ", carSpeed='" + carSpeed + '\'' +
                    ", deviceElectric='" + deviceElectric + '\'' +
                    ", deviceStatus='" + deviceStatus + '\'' +
                    ", positioningType='" + positioningType + '\'' +
                    ", positioningTime='" + positioningTime + '\'' +
                    ", coordinatesType='" + coordinatesType + '\'' +
                    ", province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    ", district='" + district + '\'' +
                    ", location='" + location + '\'' +
                    ", lon='" + lon + '\'' +
                    ", lat='" + lat + '\'' +
                    ", travelSpeed=" + travelSpeed +
                    ", direction=" + direction +
                    ", agl=" + agl +
                    ", attribute25=" + attribute25 +
                    ", attribute1='" + attribute1 + '\'' +
                    '}';
        }
    }

}
