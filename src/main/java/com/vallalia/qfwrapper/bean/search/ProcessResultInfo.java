package com.vallalia.qfwrapper.bean.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Search result: the status and the flights found, all OneWayFlightInfo or all RoundTripFlightInfo.
 */
public class ProcessResultInfo extends BaseResultInfo {

    private List<BaseFlightInfo> data = new ArrayList<BaseFlightInfo>(0);

    public List<BaseFlightInfo> getData() {
        return data;
    }

    public void setData(List<BaseFlightInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ProcessResultInfo{" +
                "data=" + data +
                "} " + super.toString();
    }
}
