/*
 * Plain mutable holder of one search request: the crawler id, the route, the dates and a query id.
 * All of them are strings, and nothing here parses or checks them.
 */
package com.vallalia.qfwrapper.bean.search;

/**
 * A search as the crawlers get it. Dates are "yyyy-MM-dd"; a blank retDate means one-way.
 */
public class FlightSearchParam {

    private String wrapperid;
    /**
     * dep and arr are passed through as text; their format is not checked here.
     */
    private String dep;
    private String arr;
    private String depDate;
    private String retDate;
    private String queryId;

    public String getWrapperid() {
        return wrapperid;
    }

    public void setWrapperid(String wrapperid) {
        this.wrapperid = wrapperid;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public String getArr() {
        return arr;
    }

    public void setArr(String arr) {
        this.arr = arr;
    }

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getRetDate() {
        return retDate;
    }

    public void setRetDate(String retDate) {
        this.retDate = retDate;
    }

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    @Override
    public String toString() {
        // All six fields are printed, nulls as "null", so one log line identifies the whole query.
        return "FlightSearchParam [wrapperid=" + wrapperid + ", dep=" + dep + ", arr=" + arr + ", depDate="
                + depDate + ", retDate=" + retDate + ", queryId=" + queryId + "]";
    }
}
