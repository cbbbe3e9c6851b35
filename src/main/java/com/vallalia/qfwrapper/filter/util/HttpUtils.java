/*
 * Runs one blocking HTTP GET with Commons HttpClient and returns the response body as a string.
 * Each call builds its own client and connection manager, so calls share no state. The parameter
 * map, if present, becomes the query string, and the connection is released whether the call
 * returns or throws.
 */
package com.vallalia.qfwrapper.filter.util;

import com.vallalia.qfwrapper.exception.QFHttpClientException;

import java.io.IOException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;

public class HttpUtils {

    /**
     * GETs url with params, if any, as its query string, and returns the body. timeout (ms) bounds
     * both the connect and each read. A status other than 200 throws QFHttpClientException.
     */
    public static String doGet(String url, Map<String, String> params, int timeout) throws IOException {
        // The true flag makes the manager close the connection when it is released, and a new
        // manager is made on each call, so connections are never pooled between calls.
        HttpClient client = new HttpClient(new SimpleHttpConnectionManager(true));
        client.getHttpConnectionManager().getParams().setConnectionTimeout(timeout);
        client.getHttpConnectionManager().getParams().setSoTimeout(timeout);
        GetMethod get = new GetMethod(url);
        // With a null map the request goes out with the URL as given.
        if (params != null) {
            NameValuePair[] pairs = new NameValuePair[params.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                pairs[i++] = new NameValuePair(entry.getKey(), entry.getValue());
            }
            get.setQueryString(pairs);
        }
        try {
            int status = client.executeMethod(get);
            if (status != 200) {
                throw new QFHttpClientException(status);
            }
            return get.getResponseBodyAsString();
        } finally {
            // This runs after a normal return and after the non-200 throw alike; the body has
            // already been read into a string by then.
            get.releaseConnection();
        }
    }
}
