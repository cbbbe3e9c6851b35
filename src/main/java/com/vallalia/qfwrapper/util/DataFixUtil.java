/*
 * Strips zeros and spaces that follow a flight number's two-character prefix.
 */
package com.vallalia.qfwrapper.util;

import com.google.common.base.Strings;

public class DataFixUtil {

    private static final String pattern = "(^..)([0\\s]*)?(.*)";

    private static final String group = "$1$3";

    // fix航班号，国航CA01201变成CA1201
    public static String fixFlightNo(String flightNo) {
        if (Strings.isNullOrEmpty(flightNo)) {
            return flightNo;
        }
        // Trimming first stops leading spaces from being taken as the two prefix characters, so "
        // CA01201" still becomes "CA1201"; under two characters nothing matches and the value is
        // returned unchanged.
        flightNo = flightNo.trim();
        return flightNo.replaceAll(pattern, group);
    }
}
