package com.vallalia.qfwrapper.filter.model;

import java.util.List;

/**
 * Response envelope of one page of the airport blacklist.
 */
public class BlackAirportInfoResult {
    private List<BlackList> data;

    public List<BlackList> getData() {
        return data;
    }
}
