/*
 * One-way message: the key joins query id, airports, wrapper id and departure date with "^", and
 * type is "ow".
 */
package com.vallalia.flight.datagrab.monitor.bean;

import java.sql.Date;
import java.sql.Timestamp;

import org.apache.commons.lang.StringUtils;

public class OneWayLogMessage extends AbstractLogMessage {

	@Override
	protected String generateKey()
	{
		// dptdate.toString() throws NullPointerException when dptdate is null, so construction
		// fails.
		return StringUtils.join(new String[]{this.queryid,this.dptairport,this.arrairport,this.wrapperid,this.dptdate.toString()},"^");
	}

	public OneWayLogMessage(String appname, Timestamp updatetime, String dptairport, String arrairport, Date dptdate,
			String queryid, String wrapperid) 
	{
		super(appname, updatetime,dptairport, arrairport, dptdate, queryid, wrapperid);
		// Runs after super so every field the key reads is set.
		this.uniquekey = generateKey();
		this.type="ow";
		
	}

}
