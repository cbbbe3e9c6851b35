/*
 * Converts between dates and the text forms used in searches. A single shared yyyy-MM-dd
 * SimpleDateFormat serves two synchronized methods, since that class is not safe for concurrent
 * use; the other helpers split or build strings themselves.
 */
package com.vallalia.qfwrapper.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * @see 方法名：getStringByDate
	 * @see 功能描述： 根据日期字段得到字符串
	 */
	public static synchronized String getStringByDate(Date date) {

		return simpleDateFormat.format(date);
	}

	/**
	 * @see 方法名：getDateByString
	 * @see 功能描述： 根据日期字符串得到Date对象，解析失败返回null
	 */
	public static synchronized Date getDateByString(String date_String) {
		try {
			return simpleDateFormat.parse(date_String);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;

	}

	public static String dateToDay(String date) {
		if (date == null || date.equals(""))
			return "";
		String day = "";
		// Splits on '-' first, falling back to '/' when that does not give three parts; month and
		// day go through parseInt, dropping leading zeros, so "YYYY-03-05" becomes "YYYY年 3月 5日".
		String[] dates = date.split("-");
		if (dates.length != 3)
			dates = date.split("/");
		day += dates[0] + "年 " + Integer.parseInt(dates[1]) + "月 " + Integer.parseInt(dates[2]) + "日";
		return day;

	}

	public static String formDateNoSplit(String date) {
		if (date == null || date.equals(""))
			return "";
		StringBuffer day = new StringBuffer();
		String[] dates = date.split("-");
		if (dates.length != 3)
			dates = date.split("/");
		// 返回yyyymmdd模式的日期
		day.append(dates[0]);
		// Single-digit month and day are zero-padded: "YYYY/3/5" becomes "YYYY0305".
		day.append(dates[1].length() < 2 ? "0" + dates[1] : dates[1]);
		day.append(dates[2].length() < 2 ? "0" + dates[2] : dates[2]);
		return day.toString();

	}

	/**
	 * 返回日期待-(横线)模式标准日期.
	 * 
	 * @param date
	 * @return
	 */
	public static String formDateWithFull(String date) {
		if (date == null || date.equals(""))
			return "";
		StringBuffer day = new StringBuffer();
		String[] dates = date.split("-");
		if (dates.length != 3)
			dates = date.split("/");
		// Unlike the two helpers above, input that still lacks three parts yields an empty string
		// instead of an index error.
		if (dates.length != 3)
			return "";
		// 返回yyyy-mm-dd模式的日期
		day.append(dates[0]).append("-");
		day.append(dates[1].length() < 2 ? "0" + dates[1] : dates[1]).append("-");
		day.append(dates[2].length() < 2 ? "0" + dates[2] : dates[2]);
		return day.toString();

	}

	public static String getTime(String time) {

		// Expects at least two characters with the hour first: "0930" becomes "09:30".
		String hour = time.substring(0, 2);
		String miniute = time.substring(2);

		return hour + ":" + miniute;

	}

	public static java.sql.Date StringToSqlDate(String dateStr, String formatStr) {
		// A fresh formatter per call keeps this method off the shared one, so it needs no lock; a
		// parse failure gives null.
		DateFormat dd = new SimpleDateFormat(formatStr);
		java.util.Date date = null;
		try {
			date = dd.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date == null ? null : new java.sql.Date(date.getTime());

	}

	public static void main(String[] args) {
		System.out.println(getStringByDate(new Date()));
	}
}
