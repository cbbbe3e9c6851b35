/*
 * Holds one cache-time configuration row for a codebase and a dep/arr pair, with upper and lower
 * limits, a cache time, timestamps and a status. genAirLineCacheTime flattens the configurable
 * values into one dash-joined string, leaving out id and the two timestamps.
 */
package com.vallalia.qfwrapper.bean.qcsysconf;

import java.sql.Timestamp;

public class AirLineCacheTime{

    private Long id;
    private String codebase;
    private String dep;
    private String arr;
    /**
     * The primitive ints read 0 when neither the full constructor nor a setter has set them,
     * whereas the Long and Timestamp fields stay null.
     */
    private int upperLimit;
    private int lowLimit;
    private Long cacheTime;
    private Timestamp createTime;
    private Timestamp updateTime;
    private int status;

    public AirLineCacheTime() {
    }

    public AirLineCacheTime(Long id, String codebase, String dep, String arr, int upperLimit, int lowLimit, Long cacheTime, Timestamp createTime, Timestamp updateTime, int status) {
        this.id = id;
        this.codebase = codebase;
        this.dep = dep;
        this.arr = arr;
        this.upperLimit = upperLimit;
        this.lowLimit = lowLimit;
        this.cacheTime = cacheTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCodebase() {
        return codebase;
    }

    public void setCodebase(String codebase) {
        this.codebase = codebase;
    }

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public String getArr() {
        return arr;
    }

    public void setArr(String arr) {
        this.arr = arr;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(int upperLimit) {
        this.upperLimit = upperLimit;
    }

    public int getLowLimit() {
        return lowLimit;
    }

    public void setLowLimit(int lowLimit) {
        this.lowLimit = lowLimit;
    }

    public Long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(Long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "AirLineCacheTime{" +
                "id='" + id + '\'' +
                ", codebase='" + codebase + '\'' +
                ", dep='" + dep + '\'' +
                ", arr='" + arr + '\'' +
                ", upperLimit=" + upperLimit +
                ", lowLimit=" + lowLimit +
                ", cacheTime=" + cacheTime +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", status=" + status +
                '}';
    }

    /**
     * Joins codebase, dep, arr, upperLimit, lowLimit, cacheTime and status with dashes, in that
     * order. For example, codebase abc, dep PEK, arr SHA, limits 30 and 0, cacheTime 600 and
     * status 1 give abc-PEK-SHA-30-0-600-1. A null field is appended as the text null, and
     * changing id or either timestamp leaves the string unchanged.
     */
    public String genAirLineCacheTime() {
        StringBuilder builder = new StringBuilder();
        builder.append(codebase)
                .append("-")
                .append(dep)
                .append("-")
                .append(arr)
                .append("-")
                .append(upperLimit)
                .append("-")
                .append(lowLimit)
                .append("-")
                .append(cacheTime)
                .append("-")
                .append(status);
        return builder.toString();
    }
}
