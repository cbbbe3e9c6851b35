package com.vallalia.qfwrapper.interfaces;

import com.vallalia.qfwrapper.bean.booking.BookingResult;
import com.vallalia.qfwrapper.bean.search.FlightSearchParam;
import com.vallalia.qfwrapper.bean.search.ProcessResultInfo;

public  interface QunarCrawler {
	
    public  String getHtml(final  FlightSearchParam param);
    /**
     * Page text is passed in separately, so fetching and parsing can be run apart.
     */
    public  ProcessResultInfo process(final String html, final FlightSearchParam param);
    public BookingResult getBookingInfo(final FlightSearchParam param);
    
}
