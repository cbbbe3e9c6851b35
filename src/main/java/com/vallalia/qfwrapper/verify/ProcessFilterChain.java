/*
 * Builds a chain of Filter objects from a comma-separated class list in myqfwrapper.properties and
 * runs it over a processing result. The constructor calls init, which loads the classes into the
 * shared filterClass array and creates one filter per entry. doFilter then checks the result's
 * status and data and hands the list to each filter in configured order, stopping at the first
 * that rejects it. Messages accumulate in the caller's StringBuffer.
 */
package com.vallalia.qfwrapper.verify;

import com.vallalia.qfwrapper.bean.search.OneWayFlightInfo;
import com.vallalia.qfwrapper.bean.search.ProcessResultInfo;
import com.vallalia.qfwrapper.bean.search.RoundTripFlightInfo;
import com.vallalia.qfwrapper.constants.ProcessResultStatus;
import com.vallalia.qfwrapper.util.Properties;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessFilterChain implements FilterChain {
	private static Logger logger=LoggerFactory.getLogger(ProcessFilterChain.class);
	
	/**
	 * This array is static and shared by every instance. Each init overwrites it, but an empty
	 * property leaves the previous array in place, or no filters before any was read.
	 */
	public static Class<?>[] filterClass = new Class<?>[0];
	
	/**
	 * Filled by init with one filter per filterClass entry, in property order, which is the order
	 * doFilter runs them.
	 */
	private Filter[] filters;
	
	public ProcessFilterChain(){
		init(false);
	}
	
	public ProcessFilterChain(boolean isFastTrack){
		init(isFastTrack);
	}
	
	public void init(boolean isFastTrack){
		Properties pro = new Properties("myqfwrapper.properties");
		String filtersStr = "";
		if(isFastTrack){
			// The fast-track flag only chooses which property key is read; every step after this
			// is shared.
			filtersStr = pro.getProperty("com.vallalia.qfwrapper.fast.filters", "");
		}else{
			filtersStr = pro.getProperty("com.vallalia.qfwrapper.filters", "");
		}
		if (filtersStr.length() > 0) {
			// Names are not trimmed, so "a.B, c.D" asks Class.forName for " c.D". A class that
			// fails to load is logged, and its slot stays null.
			String[] clazzes = filtersStr.split(",");
			filterClass = new Class[clazzes.length];
			for (int i = 0; i < clazzes.length; i++) {
				try {
					filterClass[i]=Class.forName(clazzes[i]);
				} catch (ClassNotFoundException e) {
					logger.error(e.getMessage(),e);
				}
			}
		}
		filters=new Filter[filterClass.length];
		for (int i = 0; i < filters.length; i++) {
			try {
				// Each filter needs a public no-argument constructor. A failure to create one is
				// logged and leaves that slot null.
				filters[i]=(Filter)filterClass[i].newInstance();
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public boolean doFilter(ProcessResultInfo processResultInfo,
			StringBuffer result) {
		if(processResultInfo==null){
			result.append(ProcessResultStatus.DATA_INVALID.getDesc());
			return false;
		}
		List flightInfo = processResultInfo.getData();
		String status=processResultInfo.getStatus();
		// The checks run in this order, and each failure appends one description and returns
		// false: blank status, status other than "SUCCESS", empty data, then the filters.
		if(status==null||"".equals(status.trim())){
			result.append(ProcessResultStatus.STATUS_NULL.getDesc());
			return false;
		}else{
			if(!status.equals("SUCCESS")){
				// Any status other than exactly "SUCCESS" is mapped through
				// ProcessResultStatus.getDesc; lowercase "success" also lands here.
				String desc=ProcessResultStatus.getDesc(status);
				result.append(desc);
				return false;
			}else if(flightInfo.isEmpty()){
				result.append(ProcessResultStatus.DATA_INVALID.getDesc());
				return false;
			}else if(flightInfo.get(0) instanceof OneWayFlightInfo){
				for(Filter filter:filters){
					if(!filter.checkOneWay(flightInfo,result)){
						return false;
					}
				}
			}else if(flightInfo.get(0) instanceof RoundTripFlightInfo){
				for(Filter filter:filters){
					if(!filter.checkRoundTrip(flightInfo,result)){
						return false;
					}
				}
			}else{
				result.append(ProcessResultStatus.DATA_INVALID.getDesc());
				return false;
			}
		}
		// The success description is appended only when every filter has passed.
		result.append(ProcessResultStatus.SUCCESS.getDesc());
		return true;
	}
	
	public static void main(String[] args) {
	}

}
