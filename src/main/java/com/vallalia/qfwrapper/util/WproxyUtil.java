/*
 * Talks to wproxy in two ways: it asks for proxy addresses for a target domain and reports how a
 * request through a given proxy went. Both endpoints are read once at class load from
 * qproxy.properties, under wproxy.feedback and wproxy.getproxyurl, with built-in defaults. Each
 * short overload fills in the configured address and delegates to the one that takes it
 * explicitly. Feedback builds a GET query and reports success only on HTTP 200; the proxy request
 * goes through HttpUtil and unwraps the response into a list.
 */
package com.vallalia.qfwrapper.util;

import com.vallalia.flightqm.durian.entity.GeneralJsonResult;
import com.vallalia.flightqm.durian.entity.HttpRequest;
import com.vallalia.flightqm.durian.util.HttpUtil;
import com.vallalia.qfwrapper.bean.proxy.Proxy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * wproxy反馈、获取代理Ip工具类.
 */
public class WproxyUtil {

	private static final Logger logger = LoggerFactory.getLogger("proxylog");

	private static Properties pro = new Properties("qproxy.properties");

	private static String WPROXY_FEEDBACK_URL = pro.getProperty("wproxy.feedback",
			"http://wproxy.internal.example/wproxy/feedback");

	private static String WPROXY_GETPROXY_URL = pro.getProperty("wproxy.getproxyurl",
			"http://wproxy.internal.example/wproxy/getProxy");

	public static boolean feedback(String requestId, Proxy proxy, String domain, long startTime, long finishTime,
			int httpStatus, boolean isSearchFinish) {
		// Inserts the configured feedback address as baseUrl, right after requestId.
		return feedback(requestId, WPROXY_FEEDBACK_URL, proxy, domain, startTime, finishTime, httpStatus,
				isSearchFinish);
	}

	/**
	 * 反馈wproxy结果.
	 * 
	 * @param baseUrl
	 *            wproxy反馈地址.
	 * @return 是否反馈成功.
	 */
	public static boolean feedback(String requestId, String baseUrl, Proxy proxy, String domain, long startTime,
			long finishTime, int httpStatus, boolean isSearchFinish) {

		logger.info(
				"wproxyfeedback requestId:{} url:{} proxy:{} domain:{} startTime:{} endTime:{} status {} isSearchFinish:{}",
				requestId, baseUrl, proxy, domain, startTime, finishTime, httpStatus, isSearchFinish);

		// Connections close on each release, so nothing is pooled between calls.
		HttpClient client = new HttpClient(new SimpleHttpConnectionManager(true));
		GetMethod get;
		boolean flag = false;
		try {
			String url = buildFeedbackUrl(requestId, baseUrl, proxy, domain, startTime, finishTime, httpStatus,
					isSearchFinish);
			get = new GetMethod(url);
		} catch (Exception e) {
			// A null proxy or requestId makes building the URL throw; that is caught here and
			// reported as false.
			logger.error("encode异常：{}", requestId, e);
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
			// Releases the connection on every path, including after an IOException.
			get.releaseConnection();
		}
		return flag;
	}

	/**
	 * <br>
	 * 
	 * @param baseUrl
	 *            获取ip的url
	 * @param domain
	 *            目标域名
	 * @param isHttps
	 *            是否是https
	 * @param isAcceptQproxy
	 *            是否可接受qproxy
	 * @param count
	 *            代理ip个数
	 * @param useType
	 *            使用场景
	 * @return
	 */
	public static List<Proxy> getProxies(String baseUrl, String domain, boolean isHttps, boolean isAcceptQproxy,
			int count, int useType) throws IOException {
		logger.info("getProxies baseUrl:{} domain:{} isHttps:{} isAcceptQproxy:{} count{} useType:{}", baseUrl, domain,
				isHttps, isAcceptQproxy, count, useType);
		// A count of zero passes this check; a blank URL or domain, or a negative count, throws
		// IllegalArgumentException before any request.
		if (StringUtils.isBlank(baseUrl) || StringUtils.isBlank(domain) || count < 0)
			throw new IllegalArgumentException("params error");
		Map<String, String> params = new HashMap<>();
		params.put("domain", domain);
		// Booleans and numbers are sent as their string forms, e.g. "true" and "3".
		params.put("ishttps", isHttps + "");
		params.put("isacceptqproxy", isAcceptQproxy + "");
		params.put("count", count + "");
		params.put("usetype", useType + "");
		HttpRequest httpRequest = HttpRequest.getInstance().setUrl(baseUrl).setParams(params);
		ProxyJson json = HttpUtil.doGet(httpRequest, ProxyJson.class);
		// Null comes back both when no response object is produced and when ret is false, so
		// callers must check for null rather than an empty list.
		if (json != null && json.getRet())
			return json.getData();
		return null;
	}

	/**
	 * <br>
	 * 
	 * @param domain
	 *            目标域名
	 * @param isHttps
	 *            是否是https
	 * @param isAcceptQproxy
	 *            是否可接受qproxy
	 * @param count
	 *            代理ip个数
	 * @param useType
	 *            使用场景
	 * @return
	 * @throws IOException
	 */
	public static List<Proxy> getProxies(String domain, boolean isHttps, boolean isAcceptQproxy, int count, int useType)
			throws IOException {
		return getProxies(WPROXY_GETPROXY_URL, domain, isHttps, isAcceptQproxy, count, useType);
	}

	/**
	 * Response envelope whose typed data field lets HttpUtil.doGet read the payload as a list of
	 * Proxy objects.
	 */
	public static class ProxyJson extends GeneralJsonResult {

		private List<Proxy> data;

		@Override
		public List<Proxy> getData() {
			return data;
		}

		public void setData(List<Proxy> data) {
			this.data = data;
		}

		@Override
		public String toString() {
			return "ProxyJson{" + "data=" + data + "} " + super.toString();
		}
	}

	private static String buildFeedbackUrl(String requestId, String url, Proxy proxy, String domain, long startTime,
			long finishTime, int httpStatus, boolean isSearchFinish) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder(url);
		// Only requestId is URL-encoded; the proxy id, domain, times, status and flag are appended
		// as plain text.
		sb.append("?").append("requestId=").append(URLEncoder.encode(requestId, "UTF-8")).append("&").append("id=")
				.append(proxy.getId()).append("&").append("domain=").append(domain).append("&").append("startTime=")
				.append(startTime).append("&").append("finishTime=").append(finishTime).append("&").append("httpStatus=")
				.append(httpStatus).append("&").append("isSearchFinish=").append(isSearchFinish);
		return sb.toString();
	}

	public static void main(String[] args) {
		// Calls the seven-argument overload, so the address string goes in as requestId, the
		// configured feedback address is used, and times 1 and 0 are sent with status 200.
		Proxy proxy = new Proxy("203.0.113.15", 80, 1);
		proxy.setId(76);
		System.out.println(feedback("http://wproxy-dev.internal.example:9020/wproxy/feedback", proxy,
				"www.britishairways.com", 1, 0, 200, true));
	}
}
