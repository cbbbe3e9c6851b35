package com.vallalia.qfwrapper.bean.search;

public class OneWayFlightInfo extends  BaseFlightInfo{

	@Override
	public String toString() {
		// info and detail are inherited from BaseFlightInfo; the text shows both.
		return "OneWayFlightInfo [info=" + info + ", detail=" + detail + "]";
	}

	
    
}
