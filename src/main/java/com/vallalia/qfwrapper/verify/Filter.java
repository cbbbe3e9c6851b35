/*
 * Contract for one validation step: each check appends messages to the shared buffer and returns
 * false when the flights fail.
 */
package com.vallalia.qfwrapper.verify;

import com.vallalia.qfwrapper.bean.search.OneWayFlightInfo;
import com.vallalia.qfwrapper.bean.search.RoundTripFlightInfo;

import java.util.List;

public interface Filter {
    
    public boolean checkOneWay(List<OneWayFlightInfo> oneWay, StringBuffer result);
    
    public boolean checkRoundTrip(List<RoundTripFlightInfo> roundTrip, StringBuffer result);
    
    
}
