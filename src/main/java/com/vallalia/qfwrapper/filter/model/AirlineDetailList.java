package com.vallalia.qfwrapper.filter.model;

import java.util.List;

/**
 * One page of airline route details, the "data" of AirlineDetailJsonResult.
 */
public class AirlineDetailList {
    private List<AirLineDetail> list;

    public List<AirLineDetail> getList() {
        return list;
    }
}
