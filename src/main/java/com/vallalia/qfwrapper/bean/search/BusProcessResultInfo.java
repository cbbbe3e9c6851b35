/*
 * Result holder that adds a list of BusDetail entries to the inherited result fields, printing its
 * own data before the parent's toString.
 */
package com.vallalia.qfwrapper.bean.search;

import java.util.ArrayList;
import java.util.List;

public class BusProcessResultInfo extends BaseResultInfo {

    /**
     * Starts as an empty list, so getData returns null only if setData was given null.
     */
    private List<BusDetail> data = new ArrayList<BusDetail>(0);

    public List<BusDetail> getData() {
        return data;
    }

    public void setData(List<BusDetail> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BusProcessResultInfo{" +
                "data=" + data +
                "} " + super.toString();
    }
}
