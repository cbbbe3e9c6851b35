/*
 * Defines status code strings for outcomes such as success, connection failure, invalid input,
 * empty results or parsing failure.
 */
package com.vallalia.qfwrapper.constants;

public class Constants {
	
	/**
	 * Each value is spelled exactly like its field name.
	 */
	public static String SUCCESS="SUCCESS";
	public static String CONNECTION_FAIL="CONNECTION_FAIL";
	public static String INVALID_AIRLINE="INVALID_AIRLINE";
	public static String INVALID_DATE="INVALID_DATE";
	public static String NO_RESULT = "NO_RESULT";
	public static String PARSING_FAIL = "PARSING_FAIL";
	public static String PARAM_ERROR = "PARAM_ERROR";
}
