/*
 * Mutable holder of a monitor name and a monitor value, set and read through plain accessors with
 * no checks; toString prints both, with an unset field shown as "null".
 */
package com.vallalia.flight.datagrab.monitor.bean;

/**
 * One name;value pair of a monitor log line, already escaped by addMonitor.
 */
public class MonitorDetail {
	private String monitorName;
	private String monitorValue;

	public String getMonitorName() {
		return monitorName;
	}

	public void setMonitorName(String monitorName) {
		this.monitorName = monitorName;
	}

	public String getMonitorValue() {
		return monitorValue;
	}

	public void setMonitorValue(String monitorValue) {
		this.monitorValue = monitorValue;
	}

	@Override
	public String toString() {
		return "MonitorDetail [monitorName=" + monitorName + ", monitorValue=" + monitorValue + "]";
	}
}
