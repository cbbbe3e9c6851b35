/*
 * Serializes search and booking results to JSON strings with fastjson.
 */
package com.vallalia.qfwrapper.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.vallalia.qfwrapper.bean.booking.BookingResult;
import com.vallalia.qfwrapper.bean.search.ProcessResultInfo;

public class JSONTools {
	/**
	 * 将结果格式化为JSON字符串
	 * 
	 * 
	 * @param result
	 * @return
	 */
	public static String fomatProcessResultToJSON(ProcessResultInfo result) {
		// Disabling circular-reference detection writes an object that appears twice in full each
		// time instead of as a "$ref" pointer.
		return JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect);
	}

	/**
	 * 将订票结果格式化为JSON字符串
	 * 
	 * @param result
	 * @return
	 */
	public static String fomatBookingResultToJSON(BookingResult result) {
		return JSON.toJSONString(result, SerializerFeature.DisableCircularReferenceDetect);
	}

}
