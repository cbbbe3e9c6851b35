/*
 * Checks QFCPermissionCheckUtil's two ways of deciding access. The first is direct calls by user
 * name and IP. The second is checks on a request, which read the name, token and time from three
 * cookies. Each request case changes one cookie to show which condition refuses access.
 */
package com.vallalia.qfcmanager.permissionCheckUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.servlet.http.Cookie;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import standin.StandInServer;

/** The permission service's fixed address reaches the stand-in through the test run's http.proxyHost. */
public class QFCPermissionCheckUtilTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandInServer.start();
    }

    /**
     * The time cookie holds epoch milliseconds as text, so callers pass values relative to
     * System.currentTimeMillis().
     */
    static MockHttpServletRequest request(String name, String token, long time) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setCookies(new Cookie("qfc_name", name), new Cookie("qfc_token", token),
                new Cookie("qfc_time", String.valueOf(time)));
        return request;
    }

    @Test
    public void ssoLoginAndPermissionAnswerFromTheService() {
        assertTrue(QFCPermissionCheckUtil.ssoLogin("zhang.san", "127.0.0.1"));
        assertFalse(QFCPermissionCheckUtil.ssoLogin("nobody", "127.0.0.1"));
        // A blank name is refused just as an unknown name is.
        assertFalse(QFCPermissionCheckUtil.ssoLogin(" ", "127.0.0.1"));
        assertTrue(QFCPermissionCheckUtil.ssoCheckPermission("li.si", "127.0.0.1", "wrapper.view"));
        assertFalse(QFCPermissionCheckUtil.ssoCheckPermission("li.si", "127.0.0.1", "wrapper.edit"));
    }

    @Test
    public void requestPermissionNeedsFreshCookiesAndTheKeyword() {
        long now = System.currentTimeMillis();
        assertTrue(QFCPermissionCheckUtil.checkPermission(request("zhang.san", "t0k3n", now - 60000), "wrapper.edit"));
        // Valid, fresh cookies still fail when the named user lacks the keyword.
        assertFalse(QFCPermissionCheckUtil.checkPermission(request("li.si", "t0k3n", now - 60000), "wrapper.edit"));
        assertFalse(QFCPermissionCheckUtil.checkPermission(request("zhang.san", "", now - 60000), "wrapper.edit"));
        // Cookies 3,601 seconds old are refused while one-minute-old ones pass, so the time cookie
        // limits how old a login may be. An empty token, or a request with no cookies at all, also
        // fails.
        assertFalse(QFCPermissionCheckUtil.checkPermission(request("zhang.san", "t0k3n", now - 3601000), "wrapper.edit"));
        assertFalse(QFCPermissionCheckUtil.checkPermission(new MockHttpServletRequest(), "wrapper.edit"));
        assertEquals("li.si", QFCPermissionCheckUtil.QFCName(request("li.si", "t0k3n", now)));
    }
}
