/*
 * Checks the qproxy feedback, wproxy feedback and wproxy proxy-list helpers against the local HTTP
 * server that @BeforeClass starts on port 18080. The first test sends a real GET through
 * HttpClient, with and without the token header, and hands the finished method to the qproxy
 * feedback call. It then calls the string forms directly. The second test sends wproxy feedback
 * and asks for proxy lists for a known domain, an unknown domain and a blank one.
 */
package com.vallalia.qfwrapper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vallalia.qfwrapper.bean.proxy.Proxy;

import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.StandInServer;

public class ProxyFeedbackTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    /**
     * Runs the request to completion and releases the connection before returning, so callers read
     * only the status and headers the method kept. With the token header set, the server adds a
     * QProxy-Router header to the response, and that is what separates feedback(executed(true))
     * from feedback(executed(false)).
     */
    static GetMethod executed(boolean throughQproxy) throws Exception {
        GetMethod get = new GetMethod("http://127.0.0.1:18080/wproxy/getProxy?domain=www.britishairways.com&count=1");
        if (throughQproxy) {
            get.setRequestHeader("QProxy-Token", "t0k3n");
        }
        new HttpClient().executeMethod(get);
        get.releaseConnection();
        return get;
    }

    @Test
    public void qproxyFeedbackNeedsTheQproxyHeaders() throws Exception {
        assertTrue(QproxyUtil.feedback(executed(true)));
        assertFalse(QproxyUtil.feedback(executed(false)));
        assertTrue(QproxyUtil.feedback("t0k3n", "www.britishairways.com:80", "51", "http://www.britishairways.com/", "1700000000000"));
        // The six-argument form takes the feedback URL first. The argument in the position the
        // five-argument call uses for the domain is empty here, and the server rejects a blank
        // required parameter, so false is expected.
        assertFalse(QproxyUtil.feedback("http://127.0.0.1:18080/user/feedback", "t0k3n", "", "51", "http://www.britishairways.com/", "1700000000000"));
    }

    @Test
    public void wproxyFeedbackAndProxyLists() throws Exception {
        Proxy proxy = new Proxy("203.0.113.15", 80, 1);
        proxy.setId(76);
        assertTrue(WproxyUtil.feedback("q-1", proxy, "www.britishairways.com", 1, 2, 200, true));
        // A null proxy is expected to give false rather than an exception.
        assertFalse(WproxyUtil.feedback("q-1", null, "www.britishairways.com", 1, 2, 200, true));

        List<Proxy> proxies = WproxyUtil.getProxies("www.britishairways.com", false, true, 2, 1);
        // Exactly two proxies are expected back, and the second one's address and port are
        // compared joined by a colon.
        assertEquals(2, proxies.size());
        assertEquals("203.0.113.16:8080", proxies.get(1).getIp() + ":" + proxies.get(1).getPort());
        // A domain with no entry in the server's proxy data yields null. A blank domain must throw
        // IllegalArgumentException, and the AssertionError marks the case where nothing was
        // thrown, since the catch below does not take it.
        assertNull(WproxyUtil.getProxies("www.example.com", false, true, 2, 1));
        try {
            WproxyUtil.getProxies(" ", false, true, 2, 1);
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
        }
    }
}
