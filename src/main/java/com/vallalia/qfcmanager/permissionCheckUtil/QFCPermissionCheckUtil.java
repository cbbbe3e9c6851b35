/*
 * Checks a user's access against a remote permission service over HTTP POST, and validates the
 * qfc_* cookies that gate one of those checks. ssoLogin and ssoCheckPermission send the user name,
 * the ip and, for the permission check, a key word as form parameters. checkPermission first
 * requires checkCookie to pass, then posts only the key word together with the incoming request.
 * All three checks answer false on missing input, on any exception and on a null reply, and true
 * only when the reply text contains "true".
 */
package com.vallalia.qfcmanager.permissionCheckUtil;

import com.google.common.collect.Maps;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class QFCPermissionCheckUtil {
    /**
     * Endpoints for ssoLogin and ssoCheckPermission; checkPermission posts to
     * QSSO_CHECK_PERMISSION instead.
     */
    private static String SSO_LOGIN = "http://permission.example/manager/sso/ssoLogin";
    private static String SSO_CHECK_PERMISSION = "http://permission.example/manager/sso/ssoPermissionCheck";

    private static String QSSO_CHECK_PERMISSION = "http://permission.example/manager/checkPermission";

    public static boolean ssoLogin(String ssoUserName, String ip){
        if(StringUtils.isBlank(ssoUserName) || StringUtils.isBlank(ip)){
            return false;
        }

        try {
            Map<String, String> params = Maps.newHashMap();
            params.put("userName", ssoUserName);
            params.put("ip", ip);

            String result = HttpRequestUtil.doPost(SSO_LOGIN, params, "utf-8", 5000, 10000);
            // The reply is matched as a substring, so any body containing "true" counts as
            // success; a null reply or any exception thrown by the post gives false.
            return result != null && result.contains("true") ? true : false;
        } catch (Exception e) {
            return false;
        }

    }

    public static boolean ssoCheckPermission(String ssoUserName, String ip, String keyWord){
        if(StringUtils.isBlank(ssoUserName) || StringUtils.isBlank(ip) || StringUtils.isBlank(keyWord)){
            return false;
        }

        try {
            Map<String, String> params = Maps.newHashMap();
            params.put("userName", ssoUserName);
            params.put("ip", ip);
            params.put("keyWord", keyWord);

            String result = HttpRequestUtil.doPost(SSO_CHECK_PERMISSION, params, "utf-8", 5000, 10000);
            return result != null && result.contains("true") ? true : false;
        } catch (Exception e) {
            return false;
        }

    }

    public static boolean checkPermission(HttpServletRequest request, String keyWord){
        try {
            // Only a null or empty key word is rejected here; a whitespace-only key word still
            // goes on to the cookie check.
            if(keyWord == null || "".equals(keyWord)){
                return false;
            }
            // The cookie check runs before the remote call, so a request without a fresh
            // qfc_token, qfc_name and qfc_time never reaches the service.
            if(!checkCookie(request)){
                return false;
            }

            Map<String, String> params = Maps.newHashMap();
            params.put("keyWord", keyWord);

            // This overload also receives the incoming request, unlike the two sso methods, which
            // send only the map.
            String result = HttpRequestUtil.doPost(QSSO_CHECK_PERMISSION, params, "utf-8", request, 5000, 10000);
            return result != null && result.contains("true") ? true : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the qfc_name cookie value, or an empty string if reading it throws.
     */
    public static String QFCName(HttpServletRequest request){
        try {
            return RequestUtil.getCookieValueByName("qfc_name", request);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * All three cookies are required: token and name must be non-blank after trimming, and the
     * time must pass checkTimeString.
     */
    private static boolean checkCookie(HttpServletRequest request){
        String token = RequestUtil.getCookieValueByName("qfc_token", request);
        if(token == null || "".equals(token.trim())){
            return false;
        }

        String name = RequestUtil.getCookieValueByName("qfc_name", request);
        if(name == null || "".equals(name.trim())){
            return false;
        }

        String timeString = RequestUtil.getCookieValueByName("qfc_time", request);
        if(!checkTimeString(timeString)){
            return false;
        }
        return true;
    }

    private static boolean checkTimeString(String timeString){
        if(timeString == null || "".equals(timeString)){
            return false;
        }
        try {
            // A non-numeric stamp makes parseLong throw NumberFormatException, which the catch
            // turns into false.
            long time = Long.parseLong(timeString);
            // The stamp is read as epoch milliseconds and must be strictly in the past and under
            // 3,600,000 ms (one hour) old; e.g. now 10,000,000 and stamp 9,000,000 give a gap of
            // 1,000,000 and pass, while a future stamp gives a negative gap and fails.
            if((System.currentTimeMillis() - time) > 0 && (System.currentTimeMillis() - time) < 1000 * 3600) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
