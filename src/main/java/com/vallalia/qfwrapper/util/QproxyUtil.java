/*
 * Reports the outcome of a request routed through qproxy by sending a GET to a feedback address.
 * That address is read once, when the class loads, from qproxy.properties under qproxy.feedback,
 * with a built-in default. The HttpMethodBase overload pulls token, host and router from a
 * finished request and its response; the five-argument overload uses the configured address; both
 * end in the six-argument one, which builds the query and reports whether the reply was 200.
 */
package com.vallalia.qfwrapper.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * qproxy反馈工具类.
 *
 */
public class QproxyUtil {

    private static final Logger logger = LoggerFactory.getLogger("qproxylog");

    private static Properties pro = new Properties("qproxy.properties");

    private static String QPROXY_FEEDBACK_URL = pro.getProperty("qproxy.feedback", "http://qproxy.internal.example:8081/user/feedback");

    /**
     * 反馈qproxy结果.
     *
     * @param method 请求结果.
     * @return 是否反馈成功.
     */
    public static boolean feedback(HttpMethodBase method) {
        try {
            // All three headers must be present, the router one on the response, so this only
            // yields true after the request has executed; if any is missing it returns false
            // without a network call.
            if (method.getRequestHeader("QProxy-Token") == null || method.getRequestHeader("Host") == null || method.getResponseHeader("QProxy-Router") == null) {
                return false;
            }
            String token = method.getRequestHeader("QProxy-Token").getValue();
            // The host is sent with ":80" appended, so host h is reported as h:80.
            String domain = method.getRequestHeader("Host").getValue() + ":80";
            String router = method.getResponseHeader("QProxy-Router").getValue();
            String requestURL = method.getURI().toString();
            String requestTime = String.valueOf(System.currentTimeMillis());

            return feedback(QPROXY_FEEDBACK_URL, token, domain, router, requestURL, requestTime);
        } catch (Exception e) {
            // Any exception while reading the method is swallowed and reported as false.
            return false;
        }
    }

    /**
     * 反馈qproxy结果.
     *
     * @param token
     * @param domain
     * @param router
     * @param requestURL
     * @param requestTime
     * @return 是否反馈成功.
     */
    public static boolean feedback(String token, String domain, String router, String requestURL, String requestTime) {
        return feedback(QPROXY_FEEDBACK_URL, token, domain, router, requestURL, requestTime);
    }

    /**
     * 反馈qproxy结果.
     *
     * @param baseUrl     qproxy反馈地址.
     * @param token
     * @param domain
     * @param router
     * @param requestURL
     * @param requestTime
     * @return 是否反馈成功.
     */
    public static boolean feedback(String baseUrl, String token, String domain, String router,
                                   String requestURL, String requestTime) {

        logger.info("qproxyfeedback url:{} token:{} domain:{} router:{} requestURL:{} requestTime:{}", baseUrl, token, domain, router, requestURL, requestTime);

        // A connection manager built with true closes its connection on each release, so no
        // connection outlives this call.
        HttpClient client = new HttpClient(new SimpleHttpConnectionManager(true));
        GetMethod get;
        boolean flag = false;
        try {
            String url = buildFeedbackUrl(baseUrl, token, domain, router, requestURL, requestTime);
            get = new GetMethod(url);
        } catch (Exception e) {
            // A null requestURL makes encoding throw, which lands here and returns false before
            // any request.
            logger.error("encode异常:", e);
            return false;
        }
        try {
            client.executeMethod(get);
            if (get.getStatusCode() == 200) {
                flag = true;
            }
        } catch (IOException e) {
            logger.error("feedback_exception ", e);
            return flag;
        } finally {
            // Releasing in finally frees the connection even when execution throws.
            get.releaseConnection();
        }
        return flag;
    }

    /**
     * Only requestURL is URL-encoded, e.g. "a/b?x=1" becomes "a%2Fb%3Fx%3D1"; token, domain,
     * router and time are appended as plain text.
     */
    private static String buildFeedbackUrl(String url, String token, String domain, String router,
                                           String requestURL, String requestTime) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?")
                .append("QProxy-Token=").append(token)
                .append("&")
                .append("domain=").append(domain)
                .append("&")
                .append("QProxy-Router=").append(router)
                .append("&")
                .append("requestURL=").append(URLEncoder.encode(requestURL, "UTF-8"))
                .append("&")
                .append("requestTime=").append(requestTime);
        return sb.toString();
    }

    /**
     * Sends one feedback with sample values to the configured address and prints whether it
     * succeeded.
     */
    public static void main(String[] args) {
        System.out.println(QproxyUtil.feedback("aaaaaa", "www.baidu.com", "51",
                "http://www.baidu.com", "1234567890"));
    }
}
