package com.vallalia.qfwrapper.filter.model;

import java.util.Map;

/**
 * The routes of one airline: map goes from "dep~arr" to its effect days, optionally followed by
 * "~beginDate~endDate".
 */
public class FlightNos {
    private String flightNo;
    private Map<String, String> map;

    public FlightNos() {
    }

    public FlightNos(String flightNo, Map<String, String> map) {
        this.flightNo = flightNo;
        this.map = map;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public String toString() {
        return "FlightNos{" +
                "flightNo='" + flightNo + '\'' +
                ", map=" + map +
                '}';
    }
}
