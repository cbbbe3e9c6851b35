/*
 * Mutable holder of the parent node's data, with its three fields set independently through
 * setters.
 */
package com.vallalia.qfwrapper.configTool.reloadConfig;

import java.util.Date;

/**
 * The parent node's data: the reload URL, its version and when it was written.
 */
public class ZDataConfig {
    private String reloadUrl;
    /**
     * Kept as text; nothing here orders or compares versions.
     */
    private String version;
    /**
     * The setter stores the caller's Date object itself; no copy is made.
     */
    private Date updateTime;

    public String getReloadUrl() {
        return reloadUrl;
    }

    public void setReloadUrl(String reloadUrl) {
        this.reloadUrl = reloadUrl;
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

    @Override
    public String toString() {
        // updateTime is printed unquoted with Date.toString, unlike the two quoted strings.
        return "ZDataConfig{" +
                "reloadUrl='" + reloadUrl + '\'' +
                ", version='" + version + '\'' +
                ", updateTime=" + updateTime +
                '}';
    }
}
