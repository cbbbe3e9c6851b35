/*
 * Base for one-way and round-trip itineraries; the fields are protected so that subclasses can
 * print them directly, and both stay null until set.
 */
package com.vallalia.qfwrapper.bean.search;

import java.util.List;

/**
 * One itinerary: its segments (info) and the flight detail.
 */
public class BaseFlightInfo {

    protected List<FlightSegement> info;
    protected FlightDetail detail;

    public List<FlightSegement> getInfo() {
        return info;
    }

    public void setInfo(List<FlightSegement> info) {
        this.info = info;
    }

    public FlightDetail getDetail() {
        return detail;
    }

    public void setDetail(FlightDetail detail) {
        this.detail = detail;
    }
}
