/*
 * Sends a form-encoded HTTP POST and returns the response body as text. Both shorter overloads
 * delegate to the full one, passing no servlet request; the first also passes zero timeouts, which
 * HttpURLConnection treats as waiting indefinitely. The full method builds the body, opens the
 * connection, forwards the incoming request's cookies when there are any, writes the body, reads
 * the reply and disconnects at the end.
 */
package com.vallalia.qfcmanager.permissionCheckUtil;

import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Form-encoded POST over HttpURLConnection, so the JVM's http.proxyHost setting applies.
 */
public class HttpRequestUtil {

    public static String doPost(String url, Map<String, String> params, String charset) throws IOException {
        return doPost(url, params, charset, null, 0, 0);
    }

    public static String doPost(String url, Map<String, String> params, String charset, int connectTimeout,
                                int readTimeout) throws IOException {
        return doPost(url, params, charset, null, connectTimeout, readTimeout);
    }

    /**
     * Sends params as the form body, and the cookies of request, when given, in a Cookie header.
     * Timeouts are in ms, 0 for none. A status of 400 or above throws IOException.
     */
    public static String doPost(String url, Map<String, String> params, String charset, HttpServletRequest request,
                                int connectTimeout, int readTimeout) throws IOException {
        // Pairs are joined with "&" in the map's iteration order, and an empty map gives an empty
        // body.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append("&");
            }
            // Key and value are URL-encoded in charset, so {"a": "x y"} becomes "a=x+y".
            body.append(URLEncoder.encode(entry.getKey(), charset)).append("=")
                    .append(URLEncoder.encode(entry.getValue(), charset));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setRequestMethod("POST");
        // Without this, getOutputStream refuses to open a stream for the body.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
        if (request != null && request.getCookies() != null) {
            // Cookies are sent as name=value pairs separated by "; ", with values copied as they
            // are, not encoded.
            StringBuilder cookies = new StringBuilder();
            for (Cookie cookie : request.getCookies()) {
                if (cookies.length() > 0) {
                    cookies.append("; ");
                }
                cookies.append(cookie.getName()).append("=").append(cookie.getValue());
            }
            conn.setRequestProperty("Cookie", cookies.toString());
        }
        // The outer finally disconnects even when writing or reading throws.
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(charset));
            out.close();
            // The reply is decoded with the same charset as the request body, whatever charset the
            // response itself declares.
            Reader reader = new InputStreamReader(conn.getInputStream(), charset);
            try {
                return CharStreams.toString(reader);
            } finally {
                reader.close();
            }
        } finally {
            conn.disconnect();
        }
    }
}
