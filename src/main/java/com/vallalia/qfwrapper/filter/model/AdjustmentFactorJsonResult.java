package com.vallalia.qfwrapper.filter.model;

import com.vallalia.qfwrapper.bean.qcsysconf.AdjustmentFactor;

import java.util.List;

/**
 * Response envelope of the adjustment factor list; "data" holds every entry.
 */
public class AdjustmentFactorJsonResult {
    private List<AdjustmentFactor> data;

    public List<AdjustmentFactor> getData() {
        return data;
    }
}
