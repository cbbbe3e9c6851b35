/*
 * Mutable record of one HTTP exchange: the request URL, headers, cookie and parameters, plus the
 * response status, headers and HTML body. It can be filled all at once through the full
 * constructor, or built empty and populated through setters.
 */
package com.vallalia.qfwrapper.bean.search;

public class HttpTraceLog {

    private String requestURL;
    private String requestHeader;
    private String requestCookie;
    private String requestParam;
    /**
     * Kept as a primitive, so a status that was never set reads as 0, not null.
     */
    private int httpStatus;

    private String responseHtml;
    private String responseHeader;

    /**
     * Parameters follow alphabetical name order rather than field order. Callers must pass the
     * status, then cookie, request header, param, URL, response header and HTML, and a swap of two
     * String arguments still compiles.
     */
    public HttpTraceLog(int httpStatus, String requestCookie, String requestHeader,
                        String requestParam, String requestURL, String responseHeader, String responseHtml) {
        this.httpStatus = httpStatus;
        this.requestCookie = requestCookie;
        this.requestHeader = requestHeader;
        this.requestParam = requestParam;
        this.requestURL = requestURL;
        this.responseHeader = responseHeader;
        this.responseHtml = responseHtml;
    }

    /**
     * Leaves every String field null and the status 0 until setters run.
     */
    public HttpTraceLog() {

    }


    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public String getRequestCookie() {
        return requestCookie;
    }

    public void setRequestCookie(String requestCookie) {
        this.requestCookie = requestCookie;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(String requestHeader) {
        this.requestHeader = requestHeader;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    public String getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(String responseHeader) {
        this.responseHeader = responseHeader;
    }

    public String getResponseHtml() {
        return responseHtml;
    }

    public void setResponseHtml(String responseHtml) {
        this.responseHtml = responseHtml;
    }

}
