/*
 * Immutable record of one HTTP exchange: the constructor stores each value once and each getter
 * returns it as stored, with no checks or conversions.
 */
package com.zennomex.baselibrary.request_monitor;

import java.util.Map;

/**
 * One HTTP exchange recorded by the request monitor; responseCode -1 when no response came.
 */
public class RequestData {

    private final String url;
    private final String method;
    private final int responseCode;
    /**
     * Elapsed time of the exchange in whatever unit the caller measured, since nothing here
     * converts it.
     */
    private final long cost;
    private final Map<String, String> requestHeaders;
    private final String requestBody;
    private final String responseBody;

    public RequestData(String url, String method, int responseCode, long cost, Map<String, String> requestHeaders,
                       String requestBody, String responseBody) {
        this.url = url;
        this.method = method;
        this.responseCode = responseCode;
        this.cost = cost;
        // The caller's map is kept by reference, not copied, so later edits to it show through
        // getRequestHeaders.
        this.requestHeaders = requestHeaders;
        this.requestBody = requestBody;
        this.responseBody = responseBody;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public long getCost() {
        return cost;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
