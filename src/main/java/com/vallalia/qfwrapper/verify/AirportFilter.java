/*
 * Checks that every flight segment departs from and arrives at an airport code found in a set
 * fetched from InfoCenter when the class loads. Each flight's segment list is walked in order. The
 * first segment with an unknown code ends the check with false, after its message is appended to
 * the shared result buffer and logged.
 */
package com.vallalia.qfwrapper.verify;

import com.vallalia.qfwrapper.bean.search.BaseFlightInfo;
import com.vallalia.qfwrapper.bean.search.FlightSegement;
import com.vallalia.qfwrapper.bean.search.RoundTripFlightInfo;
import com.travelco.rdf.infocenter.InfoCenter;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AirportFilter implements Filter {
    private static Logger logger = LoggerFactory.getLogger(AirportFilter.class);
    private static Set<String> airports = InfoCenter.getAllAirportCode();
    public boolean checkOneWay(List oneWay, StringBuffer result) {
        for(Object one:oneWay) {
            List<FlightSegement> info = ((BaseFlightInfo)one).getInfo();
            for(FlightSegement segement:info) {
                String depport = segement.getDepairport();
                String arrport = segement.getArrairport();
                if(airports.contains(depport) && airports.contains(arrport)) {
                    continue;
                } else {
                    if(!airports.contains(depport)) {
                        result.append("不存在"+depport+"机场字段 FlightSegement.depairport<br/>");
                        logger.error("不存在"+depport+"机场字段");
                    }
                    if(!airports.contains(arrport)) {
                        result.append("不存在"+arrport+"机场字段 FlightSegement.arrairport<br/>");
                        logger.error("不存在"+arrport+"机场字段");
                    }
                    // Either or both unknown codes of the failing segment are reported, but no
                    // later segment or flight is examined.
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Only the outbound segments from getInfo are examined, because the round-trip list is handed
     * to the one-way walk.
     */
    public boolean checkRoundTrip(List<RoundTripFlightInfo> roundTrip, StringBuffer result) {
        return checkOneWay(roundTrip, result);
    }
}
