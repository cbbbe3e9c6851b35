/*
 * Round-trip message: like the one-way key plus the return date, with type "rt".
 */
package com.vallalia.flight.datagrab.monitor.bean;

import java.sql.Date;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;

public class RoundTripLogMessage extends AbstractLogMessage {

	private  Date retDptdate;
	@Override
	protected String generateKey()
	{
		// Both dates are dereferenced, so a null dptdate or retDptdate throws
		// NullPointerException.
		return StringUtils.join(new String[]{this.queryid,this.dptairport,this.arrairport,this.wrapperid,this.dptdate.toString(),this.retDptdate.toString()},"^");
	}

	public RoundTripLogMessage(String appname, Timestamp updatetime, String dptairport, String arrairport, Date dptdate,
			String queryid, String wrapperid,Date retDptdate) 
	{
		super(appname, updatetime,dptairport, arrairport, dptdate, queryid, wrapperid);
		// Must be assigned before generateKey below, since the key reads retDptdate.
		this.retDptdate=retDptdate;
		this.type="rt";
		this.uniquekey = generateKey();
	
		
	}

}
