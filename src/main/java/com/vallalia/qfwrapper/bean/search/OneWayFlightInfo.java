/*
 * One-way flight record that only adds a toString printing the inherited info and detail fields.
 */
package com.vallalia.qfwrapper.bean.search;

public class OneWayFlightInfo extends BaseFlightInfo {

    @Override
    public String toString() {
        return "OneWayFlightInfo [info=" + info + ", detail=" + detail + "]";
    }

}
