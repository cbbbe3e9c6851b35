/*
 * Checks the departure and arrival time strings of every flight segment in one-way and round-trip
 * search results. Each check walks the segments in order. At the first segment with a bad time it
 * appends messages ending in "<br/>" to the caller's StringBuffer, logs them, and returns false at
 * once, leaving later segments and flights unchecked. Both methods return true when every time
 * passes, which includes empty lists.
 */
package com.vallalia.qfwrapper.verify;

import com.vallalia.qfwrapper.bean.search.BaseFlightInfo;
import com.vallalia.qfwrapper.bean.search.FlightSegement;
import com.vallalia.qfwrapper.bean.search.OneWayFlightInfo;
import com.vallalia.qfwrapper.bean.search.RoundTripFlightInfo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 检测去返程起飞时间和到达时间格式错误
 */
public class TimeFilter implements Filter {
	private static Logger logger = LoggerFactory.getLogger(TimeFilter.class);

	/**
	 * Segment numbers in the messages start at 1 and restart for each flight.
	 */
	@Override
	public boolean checkOneWay(List<OneWayFlightInfo> oneWay, StringBuffer result) {
		for(BaseFlightInfo one : oneWay) {
			int i = 0;
			List<FlightSegement> info = one.getInfo();
			for(FlightSegement segement : info) {
				i++;
				//去程
				String depTime = segement.getDeptime();
				String arrTime = segement.getArrtime();
				if(!checkTime(depTime) || !checkTime(arrTime)) {
					if(!checkTime(depTime)) {
						result.append("去程航段" + i + "的出发时间格式错误 FlightSegement.deptime" + "<br/>");
						logger.info("去程航段" + i + "的出发时间格式错误");
					}
					if(!checkTime(arrTime)) {
						result.append("去程航段" + i + "的到达时间格式错误 FlightSegement.arrtime" + "<br/>");
						logger.info("去程航段" + i + "的到达时间格式错误");
					}
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Checks each flight's outbound segments before its return segments. The counter i restarts at
	 * 1 for the return leg, so each message names the leg and the segment number within it.
	 */
	@Override
	public boolean checkRoundTrip(List<RoundTripFlightInfo> roundTrip, StringBuffer result) {
		for(RoundTripFlightInfo one : roundTrip) {
			//去程
			int i = 0;
			List<FlightSegement> info = one.getInfo();
			for(FlightSegement segement : info) {
				i++;
				//去程
				String depTime = segement.getDeptime();
				String arrTime = segement.getArrtime();
				if(!checkTime(depTime) || !checkTime(arrTime)) {
					if(!checkTime(depTime)) {
						result.append("去程航段" + i + "的出发时间格式错误 FlightSegement.deptime" + "<br/>");
						logger.info("去程航段" + i + "的出发时间格式错误");
					}
					if(!checkTime(arrTime)) {
						result.append("去程航段" + i + "的到达时间格式错误 FlightSegement.arrtime" + "<br/>");
						logger.info("去程航段" + i + "的到达时间格式错误");
					}
					return false;
				}
			}
			//返程
			i = 0;
			List<FlightSegement> retInfo = one.getRetinfo();
			for(FlightSegement segement : retInfo) {
				i++;
				String depTime = segement.getDeptime();
				String arrTime = segement.getArrtime();
				if(!checkTime(depTime) || !checkTime(arrTime)) {
					if(!checkTime(depTime)) {
						result.append("返程航段" + i + "的出发时间格式错误 FlightSegement.deptime" + "<br/>");
						logger.info("返程航段" + i + "的出发时间格式错误");
					}
					if(!checkTime(arrTime)) {
						result.append("返程航段" + i + "的到达时间格式错误 FlightSegement.arrtime" + "<br/>");
						logger.info("返程航段" + i + "的到达时间格式错误");
					}
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Accepts one or two digits, a colon, then one or two digits, such as "9:05" or "09:5". Null,
	 * "" and "0905" fail. Only the digit layout is checked, not the hour or minute range.
	 */
	private boolean checkTime(String time) {
		if(time != null && !time.equals(""))
			if(time.matches("^\\d{2}:\\d{2}$") || time.matches("^\\d{1}:\\d{2}$") || time.matches("^\\d{2}:\\d{1}$") || time.matches("^\\d{1}:\\d{1}$"))
				return true;
		return false;
	}

	public static void main(String[] args) {
		
	}
}
