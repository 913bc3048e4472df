/*
 * Callbacks a location presenter uses to return the reporting interval, signal completion, deliver
 * shipments for a fix, and deliver the distance-push response.
 */
package com.zennomex.service;

import com.zennomex.baselibrary.bean.ShipmentInfo;
import com.zennomex.locationbridge.LocationInfo;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface ILocationUploader {
    void onGetPeriodTimeAccept(Double periodTime);
    void onGetPeriodTimeComplete();
    void onGetShipmentInfoAccept(ArrayList<ShipmentInfo> items, LocationInfo locationInfo);
    void onMessagePushAccept(Response<ResponseBody> responseBodyResponse);
}
