/*
 * Mutable holder of one consumer's reload report: the address where it can be checked, which
 * system it is, the version it loaded, when it reported, whether the reload succeeded and any
 * error text.
 */
package com.vallalia.qfwrapper.configTool.reloadConfig;

import java.util.Date;

/**
 * What one consumer reported in its child node about its last reload.
 */
public class ChildConfigModel {
    private String checkUrl;
    private String system;
    /**
     * Kept as text; nothing here orders or compares versions.
     */
    private String version;
    /**
     * The setter stores the caller's Date object, so later changes to that object show here.
     */
    private Date updateTime;
    /**
     * Defaults to false, so a report whose flag was never set reads as failed.
     */
    private boolean ret;
    /**
     * Stays null unless set, including on successful reports.
     */
    private String errMsg;

    public String getCheckUrl() {
        return checkUrl;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "ChildConfigModel{" +
                "checkUrl='" + checkUrl + '\'' +
                ", system='" + system + '\'' +
                ", version='" + version + '\'' +
                ", updateTime=" + updateTime +
                ", ret=" + ret +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
