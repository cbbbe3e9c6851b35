/*
 * Base64-encodes and decodes strings; null gives "", and empty or whitespace-only input is
 * returned unchanged.
 */
package com.vallalia.qfwrapper.filter.util;

public class Base64 {
	public static String decode(String data) {
		if (data == null) {
			return "";
		} else {
			if(data.length() == 0 || data.trim().equals("")) {
				return data;
			} else {
				return new String(gnu.starlight.util.Base64.decode(Base64.getChars(data)));
			}
		}
	}

	public static String encode(String data) {
		if (data == null) {
			return "";
		} else {
			if (data.length() == 0 || data.trim().equals("")) {
				return data;
			} else {
				// Input text is turned into bytes with the platform default charset.
				return new String(gnu.starlight.util.Base64.encode(data.getBytes()));
			}
		}
	}

	public static char[] getChars(String str) {
		char[] result = new char[str.length()];
		str.getChars(0, str.length(), result, 0);
		return result;
	}
}
