/*
 * A java.util.Properties filled from a classpath resource at construction, with an integer getter.
 */
package com.vallalia.qfwrapper.util;

import com.google.common.io.Closeables;

import java.io.IOException;
import java.io.InputStream;

public class Properties extends java.util.Properties {

	private static final long serialVersionUID = -2395360695639052867L;

	public Properties(String resource) {
		// 依次按类相对路径、类加载器、系统类加载器查找资源
		InputStream in = Properties.class.getResourceAsStream(resource);		
		if (in == null) {
			in = Properties.class.getClassLoader().getResourceAsStream(resource);
		}
		if (in == null) {
			in = ClassLoader.getSystemResourceAsStream(resource);
		}
		// A resource found in none of the three places leaves the object empty, so every lookup
		// falls back to its default.
		if (in == null) {
			System.err.println("配置文件加载错误! " + resource);
			return;
		}
		else
			try {
				load(in);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				Closeables.closeQuietly(in);
			}		
	}

	/**
	 * The default is a string parsed the same way as a stored value; a non-numeric value throws
	 * NumberFormatException.
	 */
	public int getInt(String key, String defaultValue) {
		return Integer.parseInt(getProperty(key, defaultValue));
	}
}
