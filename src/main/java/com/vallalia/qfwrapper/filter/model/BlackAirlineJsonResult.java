package com.vallalia.qfwrapper.filter.model;

import com.vallalia.qfwrapper.bean.qcsysconf.BlackAirline;

import java.util.List;

/**
 * Response envelope of one page of the airline blacklist.
 */
public class BlackAirlineJsonResult {
    private List<BlackAirline> data;

    public List<BlackAirline> getData() {
        return data;
    }
}
