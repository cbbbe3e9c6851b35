package com.vallalia.qfwrapper.bean.search;

/**
 * Adds no fields; only toString differs, printing the inherited info and detail.
 */
public class OneWayFlightInfo extends BaseFlightInfo {

    @Override
    public String toString() {
        return "OneWayFlightInfo [info=" + info + ", detail=" + detail + "]";
    }

}
