/*
 * Plain settings holder whose setters return this for chaining; getInstance gives a fresh request
 * with 5000 ms timeouts, null params and printURL off.
 */
package com.vallalia.flightqm.durian.entity;

import java.util.Map;

/**
 * Stand-in for the durian HTTP request settings that HttpUtil.doGet reads. Timeouts are in ms.
 */
public class HttpRequest {
    private String url;
    private Map<String, String> params;
    private long connectTimeOut = 5000L;
    private long socketTimeOut = 5000L;
    private boolean printURL;

    public static HttpRequest getInstance() {
        return new HttpRequest();
    }

    public String getUrl() {
        return url;
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public HttpRequest setParams(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public long getConnectTimeOut() {
        return connectTimeOut;
    }

    public HttpRequest setConnectTimeOut(long connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
        return this;
    }

    public long getSocketTimeOut() {
        return socketTimeOut;
    }

    public HttpRequest setSocketTimeOut(long socketTimeOut) {
        this.socketTimeOut = socketTimeOut;
        return this;
    }

    public boolean isPrintURL() {
        return printURL;
    }

    public HttpRequest setPrintURL(boolean printURL) {
        this.printURL = printURL;
        return this;
    }
}
