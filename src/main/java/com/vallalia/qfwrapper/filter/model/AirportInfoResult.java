package com.vallalia.qfwrapper.filter.model;

import java.util.List;

/**
 * Response envelope of one page of the airport whitelist.
 */
public class AirportInfoResult {
    private List<WhiteAirportInfo> data;

    public List<WhiteAirportInfo> getData() {
        return data;
    }
}
