/*
 * Builds one monitoring log line per message. Each subclass constructor fills uniquekey and type,
 * partly through generateKey. Callers then add name/value pairs with addMonitor, and flushToLog
 * writes formatLog's text at info level to the "common_monitor" logger. If appname holds a
 * separator, flushToLog writes an error carrying toString instead. Inside formatLog, ";" splits a
 * name from its value, "^" splits pairs and four spaces split fields. replaceSpecialChars escapes
 * those separators in names and values so the line stays splittable. hostName is resolved once
 * when the class loads and is shared by all messages.
 */
package com.vallalia.flight.datagrab.monitor.bean;

import com.google.common.collect.Lists;

import java.net.InetAddress;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractLogMessage {
	private static final Logger logger = LoggerFactory.getLogger("common_monitor");

	/**
	 * Remains null if the lookup fails; StringUtils.join then renders it as an empty last field.
	 */
	private static String hostName;
	
	static{
		try {
			InetAddress ia = InetAddress.getLocalHost();
			hostName= ia.getHostName();
		} catch (Exception e) {
			logger.error("can not get hostname");
		}

	}
	/**
	 * Called from subclass constructors after the superclass fields are set, so it may read them
	 * but not unset subclass fields.
	 */
	protected abstract String generateKey();
	
	/**
	 * Four spaces are replaced first, then "^", then ";". For example, "a;b^c" becomes
	 * "a@3@b@2@c". Null input yields null.
	 */
	public  String replaceSpecialChars(String input)
	{
		if(input == null)
		{
			return null;
		}
		input = StringUtils.replace(input, "    ", "@1@");
		input = StringUtils.replace(input, "^", "@2@");
		input = StringUtils.replace(input, ";", "@3@");
		return input;
	}
	
	protected String appname;

	protected Timestamp updatetime;
	protected String dptairport;
	protected String arrairport;

	protected Date dptdate;
	protected String queryid;
	protected String wrapperid;
	protected String uniquekey;
	protected String type;// rt,ow;
	/**
	 * Initialised at declaration so addMonitor works straight away; entries accumulate and are
	 * never cleared, so a second flush logs them again.
	 */
	protected List<MonitorDetail> detail = Lists.newArrayList();

	protected AbstractLogMessage(String appname, Timestamp updatetime,String dptairport, String arrairport,
			Date dptdate, String queryid, String wrapperid) {
		super();
		this.appname = appname;
		this.updatetime = updatetime;
		this.dptairport = dptairport;
		this.arrairport = arrairport;
		this.dptdate = dptdate;
		this.queryid = queryid;
		this.wrapperid = wrapperid;
	}

	public void addMonitor(String name, String value) {
		MonitorDetail monitorDetail = new MonitorDetail();
		
		name = this.replaceSpecialChars(name);

		value = this.replaceSpecialChars(value);
		monitorDetail.setMonitorName(name);
		monitorDetail.setMonitorValue(value);
		detail.add(monitorDetail);
	}
	
	/**
	 * True when key contains any of the three separators; StringUtils.contains returns false for
	 * null, so a null key counts as clean.
	 */
	protected boolean contailsSpecialChar(String key)
	{
		if (!(StringUtils.contains(key, "    ")
				|| StringUtils.contains(key, "^") || StringUtils.contains(key,
				";"))) {
			return false;
		}
		return true;

		
	}
	
	/**
	 * Only appname is checked; monitor pairs are already escaped by addMonitor, and uniquekey and
	 * type are not checked.
	 */
	protected boolean checkFormat() {

		if (contailsSpecialChar(appname)) {
			return false;
		}
		return true;
	}

	public  void flushToLog() {
		if (this.checkFormat()) {
			logger.info(formatLog());
		} else {
			logger.error("error, log contails special chars  {}",
					this.toString());

		}
	}

	protected String formatLog() {

		List<String> mDetails = Lists.newArrayList();
		for (MonitorDetail iter : detail) {
			mDetails.add(StringUtils.join(new String[] { iter.getMonitorName(),
					iter.getMonitorValue() }, ";"));
		}

		// For example, appname "deduce" with pairs import=ok and count=5 gives "key    deduce
		// import;ok^count;5    ow    host".
		return StringUtils.join(new String[] { this.uniquekey, appname,
				StringUtils.join(mDetails, "^"), this.type, hostName }, "    ");

	}
	
	/**
	 * Demo that builds one message of each kind, adds two pairs to each and flushes them, so each
	 * writes one info line.
	 */
	public static void main(String[] args) {
		AbstractLogMessage message = new OneWayLogMessage("deduce",new Timestamp(123324),"PEK","DDG",new Date(1000),"sdfadsfs","popop");
		message.addMonitor("import", "ok");
		message.addMonitor("count", "5");
		message.flushToLog();
		
		AbstractLogMessage message_rt = new RoundTripLogMessage("deduce",new Timestamp(123324),"PEK","DDG",new Date(1000),"sdfadsfs","popop",new Date(100000));
		message_rt.addMonitor("import", "ok");
		message_rt.addMonitor("count", "5");
		message_rt.flushToLog();

	}

	/**
	 * Used by flushToLog's error branch.
	 */
	@Override
	public String toString() {
		return "AbstractLogMessage [appname=" + appname + ", updatetime="
				+ updatetime + ", dptairport=" + dptairport + ", arrairport="
				+ arrairport + ", dptdate=" + dptdate + ", queryid=" + queryid
				+ ", wrapperid=" + wrapperid + ", uniquekey=" + uniquekey
				+ ", type=" + type + ", detail=" + detail + "]";
	}

}
