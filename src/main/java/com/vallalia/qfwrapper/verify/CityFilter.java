/*
 * Checks that each flight's departure and arrival cities, taken from its detail, map to at least
 * one airport code through InfoCenter. Flights are checked in order, and the first one with an
 * unmapped city appends its messages to the result buffer and returns false.
 */
package com.vallalia.qfwrapper.verify;

import com.vallalia.qfwrapper.bean.search.BaseFlightInfo;
import com.travelco.rdf.infocenter.InfoCenter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CityFilter implements Filter {
    private static Logger logger = LoggerFactory.getLogger(CityFilter.class);
    
    public boolean checkOneWay(List oneWay, StringBuffer result) {
        for(Object one:oneWay) {
            String depCity = ((BaseFlightInfo)one).getDetail().getDepcity();
            String arrCity = ((BaseFlightInfo)one).getDetail().getArrcity();
            List dep = InfoCenter.getAirportCodelistFromCity(depCity);
            List arr = InfoCenter.getAirportCodelistFromCity(arrCity);
            // A null code list and an empty one both count as an unknown city, and each failing
            // side is reported before returning.
            if(dep != null && dep.size() > 0 && arr!= null && arr.size() > 0) {
                continue;
            } else {
                if(dep == null || dep.size() == 0 ) {
                    result.append("不存在"+depCity+"城市字段 FlightDetail.depcity<br/>");
                    logger.error("不存在"+depCity+"城市字段");
                }
                if(arr == null || arr.size() == 0) {
                    result.append("不存在"+arrCity+"城市字段 FlightDetail.arrcity<br/>");
                    logger.error("不存在"+arrCity+"城市字段");
                }
                return false;
            }
        }
        return true;
    }
    
    /**
     * Round-trip flights are checked only on the detail's cities, the same way as one-way flights.
     */
    public boolean checkRoundTrip(List roundTrip, StringBuffer result) {
        return checkOneWay(roundTrip, result);
    }

}
