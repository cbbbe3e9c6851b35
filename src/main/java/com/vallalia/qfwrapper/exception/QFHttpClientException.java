package com.vallalia.qfwrapper.exception;

import org.apache.commons.httpclient.HttpException;

/**
 * Thrown with only the HTTP status code in the message; the response body is not kept.
 * The status appears only in the message text, e.g. 503 gives a message ending in 503.
 */
public class QFHttpClientException extends HttpException {

    public QFHttpClientException(int statusCode) {
        super("抓取失败，HTTP返回状态：" + statusCode);
    }
}
