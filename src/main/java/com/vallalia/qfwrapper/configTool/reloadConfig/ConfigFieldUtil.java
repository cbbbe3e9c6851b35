/*
 * Serializes and parses the newline-terminated key=value text kept in the ZooKeeper nodes. There
 * are two record types: a parent record with a reload URL, a version and an update time, and a
 * child record with one system's check URL and its last reload result. Each generate method writes
 * its keys in a fixed order. Its parse counterpart takes each value as the text after the first
 * match of its key prefix, up to the next newline, so both sides must use the same key strings.
 */
package com.vallalia.qfwrapper.configTool.reloadConfig;

import com.google.common.base.Preconditions;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

class ConfigFieldUtil {

    static String generateParentData(String url, String version, long now) {
        StringBuilder sb = new StringBuilder();
        sb.append("qcsysconf.wrapper.reloadurl=").append(url).append("\n");
        sb.append("version=").append(version).append("\n");
        sb.append("updatetime=").append(now).append("\n");
        return sb.toString();
    }

    /**
     * Every parent line must end in a newline for its value to be found. The updatetime line must
     * be present and numeric, or Long.valueOf throws NumberFormatException.
     */
    static ZDataConfig parseParentConfig(String data) {
        Preconditions.checkNotNull(data);
        ZDataConfig dataConfig = new ZDataConfig();
        String reloadUrl = StringUtils.substringBetween(data, "qcsysconf.wrapper.reloadurl=", "\n");
        String version = StringUtils.substringBetween(data, "version=", "\n");
        String updateTime = StringUtils.substringBetween(data, "updatetime=", "\n");
        long time = Long.valueOf(updateTime);
        dataConfig.setReloadUrl(reloadUrl);
        dataConfig.setVersion(version);
        dataConfig.setUpdateTime(new Date(time));
        return dataConfig;

    }

    /**
     * Values are appended with StringBuilder, so a null errMsg, as init passes it, is stored as
     * the text null and read back by parseChildConfig as that text.
     */
    static String generateChildContent(String checkUrl, String system, String version, long now, String errMsg, boolean ret) {
        StringBuilder sb = new StringBuilder();
        sb.append("qcsysconf.wrapper.check.url=").append(checkUrl).append("\n");
        sb.append("qcsysconf.wrapper.system=").append(system).append("\n");
        sb.append("version=").append(version).append("\n");
        sb.append("updatetime=").append(now).append("\n");
        sb.append("reload.ret=").append(ret).append("\n");
        sb.append("reload.errMsg=").append(errMsg).append("\n");

        return sb.toString();
    }

    static ChildConfigModel parseChildConfig(String data) {
        Preconditions.checkNotNull(data);
        ChildConfigModel childConfigModel = new ChildConfigModel();
        String checkUrl = StringUtils.substringBetween(data, "qcsysconf.wrapper.check.url=", "\n");
        String system = StringUtils.substringBetween(data, "qcsysconf.wrapper.system=", "\n");
        String version = StringUtils.substringBetween(data, "version=", "\n");
        String updateTime = StringUtils.substringBetween(data, "updatetime=", "\n");
        String retStr = StringUtils.substringBetween(data, "reload.ret=", "\n");
        // The message is read only up to its first newline, because the newline ends the value.
        String errMsg = StringUtils.substringBetween(data, "reload.errMsg=", "\n");

        long time = Long.valueOf(updateTime);
        // Any reload.ret value other than exactly true, including a missing line, yields false.
        boolean ret = "true".equals(retStr);

        childConfigModel.setCheckUrl(checkUrl);
        childConfigModel.setSystem(system);
        childConfigModel.setVersion(version);
        childConfigModel.setUpdateTime(new Date(time));
        childConfigModel.setRet(ret);
        childConfigModel.setErrMsg(errMsg);
        return childConfigModel;
    }
}
