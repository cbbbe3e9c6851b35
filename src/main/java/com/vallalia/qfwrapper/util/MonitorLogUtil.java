/*
 * Writes one monitoring log record per search: it picks a one-way or round-trip message from the
 * search parameters, copies every entry of the given map onto it as a monitor, then flushes it.
 */
package com.vallalia.qfwrapper.util;

import com.vallalia.flight.datagrab.monitor.bean.AbstractLogMessage;
import com.vallalia.flight.datagrab.monitor.bean.OneWayLogMessage;
import com.vallalia.flight.datagrab.monitor.bean.RoundTripLogMessage;
import com.vallalia.qfwrapper.bean.search.FlightSearchParam;

import java.sql.Timestamp;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitorLogUtil {
    private static Logger logger = LoggerFactory.getLogger(MonitorLogUtil.class);
    
	public static void flushLog(FlightSearchParam searchParam,Map<String,String> monitorMap){
		
		String codeBase = searchParam.getWrapperid();
		String departureAirport = searchParam.getDep();
		String arrivalAirport = searchParam.getArr();
		String departureDate = searchParam.getDepDate();
		String reDepartureDate = searchParam.getRetDate();
		try {
			
			AbstractLogMessage message;
			// A blank return date means a one-way search; dates are parsed as yyyy-MM-dd, and
			// TimeUtil.StringToSqlDate gives null when parsing fails.
			if(StringUtils.isBlank(reDepartureDate)){
				message=new OneWayLogMessage("QFWrapper",
						new Timestamp(System.currentTimeMillis()), departureAirport,arrivalAirport,TimeUtil.StringToSqlDate(departureDate,"yyyy-MM-dd"),searchParam.getQueryId(),codeBase);
			}else{
				message=new RoundTripLogMessage("QFWrapper",
						new Timestamp(System.currentTimeMillis()), departureAirport,arrivalAirport,TimeUtil.StringToSqlDate(departureDate,"yyyy-MM-dd"),searchParam.getQueryId(),codeBase,TimeUtil.StringToSqlDate(reDepartureDate,"yyyy-MM-dd"));
			}
			for(String iter:monitorMap.keySet()){
				message.addMonitor(iter, monitorMap.get(iter));
			}
			message.flushToLog();
		} catch (Exception e) {
			// Failures after the parameters are read, including a null map, are logged here rather
			// than thrown to the caller.
			logger.error("write monitor log error", e) ;
		}
	}
}
