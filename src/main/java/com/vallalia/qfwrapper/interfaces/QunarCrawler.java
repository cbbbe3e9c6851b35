package com.vallalia.qfwrapper.interfaces;

import com.vallalia.qfwrapper.bean.booking.BookingResult;
import com.vallalia.qfwrapper.bean.search.BaseResultInfo;
import com.vallalia.qfwrapper.bean.search.FlightSearchParam;

/**
 * 站点数据抓取的通用接口
 * 
 *
 * @param <T>
 */
public interface QunarCrawler<T extends BaseResultInfo> {

	/**
	 * 获取网站抓取的原始数据
	 * 
	 * @param params
	 *            param(dep、arr、depDate、retDate)
	 * @return
	 */
	public String getHtml(FlightSearchParam params);

	/**
	 * 转换原始数据为统一数据格式
	 * Page text is passed in separately, so fetching and parsing can be run apart.
	 * 
	 * @param html
	 *            原始数据
	 * @return
	 */
	public T process(String html, FlightSearchParam param);

	
	/**
	 * 验价
	 * @param param
	 * @return
	 */
	public BookingResult getBookingInfo(FlightSearchParam param);

}
