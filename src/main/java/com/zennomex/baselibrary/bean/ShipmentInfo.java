/*
 * Holds the current shipment's identifiers and driver phone on top of the fields inherited from
 * Response, storing them only through plain getters and setters.
 */
package com.zennomex.baselibrary.bean;

import com.zennomex.baselibrary.dto.Response;

/**
 * 用于记录当前物流
 */
public class ShipmentInfo extends Response {

    /**
     * Primitive int, so it reads 0 until setShipmentGid runs, while the String fields read null.
     */
    private int shipmentGid;
    private String shipmentXid;
    private String orderMovementXid;
    private String driverPhone;

    public int getShipmentGid() {
        return shipmentGid;
    }

    public void setShipmentGid(int shipmentGid) {
        this.shipmentGid = shipmentGid;
    }

    public String getShipmentXid() {
        return shipmentXid;
    }

    public void setShipmentXid(String shipmentXid) {
        this.shipmentXid = shipmentXid;
    }

    public String getOrderMovementXid() {
        return orderMovementXid;
    }

    public void setOrderMovementXid(String orderMovementXid) {
        this.orderMovementXid = orderMovementXid;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }
}
