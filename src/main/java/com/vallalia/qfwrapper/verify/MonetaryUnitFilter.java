/*
 * Rejects a result list when any record's detail currency is missing from the comma-separated
 * CurrencyCode setting, reporting through the shared result buffer and the log. The allowed set is
 * built once when the class loads and is only read afterwards, so a changed property takes effect
 * only when the class is loaded again.
 */
package com.vallalia.qfwrapper.verify;

import com.vallalia.qfwrapper.bean.search.BaseFlightInfo;
import com.vallalia.qfwrapper.bean.search.FlightDetail;
import com.vallalia.qfwrapper.bean.search.RoundTripFlightInfo;
import com.vallalia.qfwrapper.util.Properties;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonetaryUnitFilter implements Filter {
	private static Logger logger=LoggerFactory.getLogger(MonetaryUnitFilter.class);
	private static Set<String> currencyCode;
	
	static {
		// The list is loaded once, at class initialisation. Entries are trimmed, so "CNY, USD"
		// stores "USD". A missing key yields a set holding only the empty string.
		Properties pro = new Properties("myqfwrapper.properties");
		String currencyStr = pro.getProperty("CurrencyCode", "");
		String[] currencies = currencyStr.split(",");
		currencyCode = new HashSet<String>();
		for (String s : currencies) {
			currencyCode.add(s.trim());
		}
	}
	
	@Override
	public boolean checkOneWay(List oneWay,StringBuffer result) {
		// Stops at the first bad record, and an empty list returns true. A null currency is not in
		// the set, so it fails.
		for (Object one:oneWay){
			FlightDetail info = ((BaseFlightInfo)one).getDetail();
			String currency=info.getMonetaryunit();
			if(!currencyCode.contains(currency)){
				result.append("货币单位错误 FlightDetail.monetaryunit<br/>");
				logger.info("货币单位错误");
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean checkRoundTrip(List<RoundTripFlightInfo> roundTrip,
			StringBuffer result) {
		// Round-trip records go through the same per-detail currency check.
		return checkOneWay(roundTrip,result);
	}
	
	public static void main(String[] args){
		
	}

}
