package com.vallalia.qfwrapper.bean.search;

/**
 * Common part of every crawler result: the status string, one of the ProcessResultStatus values.
 */
public class BaseResultInfo {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "BaseResultInfo{" +
                "status='" + status + '\'' +
                '}';
    }
}
