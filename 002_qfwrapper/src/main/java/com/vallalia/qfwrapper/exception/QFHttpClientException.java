package com.vallalia.qfwrapper.exception;

import org.apache.commons.httpclient.HttpException;

public class QFHttpClientException extends HttpException {

	/**
	 * The status appears only in the message text, e.g. 503 gives a message ending in 503.
	 */
	public QFHttpClientException(int status) {
		super("抓取失败，HTTP返回状态："+status);
	}
}
