/*
 * Rejects a result list at the first record whose price plus tax is zero or less. For that record
 * it appends a message to the result buffer for each negative part.
 */
package com.vallalia.qfwrapper.verify;

import com.vallalia.qfwrapper.bean.search.BaseFlightInfo;
import com.vallalia.qfwrapper.bean.search.FlightDetail;
import com.vallalia.qfwrapper.bean.search.RoundTripFlightInfo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MoneyFilter implements Filter{
	private static Logger logger=LoggerFactory.getLogger(MoneyFilter.class);

	@Override
	public boolean checkOneWay(List oneWay,StringBuffer result) {
		for(Object one:oneWay){
			FlightDetail info=((BaseFlightInfo)one).getDetail();
			double price=info.getPrice();
			double tax=info.getTax();
			// Only the sum decides. Price 0 with tax 0 fails with no message appended, while price
			// -5 with tax 10 sums to 5 and passes.
			if((price+tax)<=0){
				if(price<0){
					result.append("价格小于零,错误 FlightDetail.price<br/>");
					logger.info("价格小于零，错误");
				}
				if(tax<0){
					result.append("税费小于零，错误 FlightDetail.tax<br/>");
					logger.info("税费小于零，错误");
				}
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean checkRoundTrip(List<RoundTripFlightInfo> roundTrip,
			StringBuffer result) {
		return checkOneWay(roundTrip,result);
	}
	
}
