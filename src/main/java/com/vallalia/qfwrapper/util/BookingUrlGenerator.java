/*
 * Builds the booking string a caller hands back for a flight: a "type:3||bookingurl:" prefix
 * followed by a GET URL carrying the site code, route and dates as query parameters.
 */
package com.vallalia.qfwrapper.util;

import org.apache.commons.lang.StringUtils;

/**
 * 动态生成订票URL工具类
 * 
 *
 */
public class BookingUrlGenerator {

	/**
	 * 生成格式: type:3||bookingurl:{urlWithoutParam}?codebase=...&departure=...&arrival=...&departureDate=...
	 * <BR>
	 * 
	 * @param codeBase
	 * @param depAirport
	 * @param arrAirport
	 * @param depDate
	 * @param retDepDate
	 * @return
	 */
	public static  String generateBookingUrl(String urlWithoutParam, String codeBase, String depAirport, String arrAirport, String depDate,
			String retDepDate) {

		StringBuilder bookingUrlWithParam = new StringBuilder();
		bookingUrlWithParam.append("type:3||").append("bookingurl:");
		// url
		bookingUrlWithParam.append(urlWithoutParam);
		// 参数
		bookingUrlWithParam.append("?");
		bookingUrlWithParam.append("codebase=").append(codeBase);
		bookingUrlWithParam.append("&departure=").append(depAirport);
		bookingUrlWithParam.append("&arrival=").append(arrAirport);
		bookingUrlWithParam.append("&departureDate=").append(depDate);
		// The return date is appended only when it has visible text, so a one-way search gets four
		// parameters and a round trip five; no value is URL-encoded.
		if (StringUtils.isNotBlank(retDepDate)) {
			bookingUrlWithParam.append("&retDepartureDate=").append(retDepDate);
		}

		return bookingUrlWithParam.toString();
	}
}
