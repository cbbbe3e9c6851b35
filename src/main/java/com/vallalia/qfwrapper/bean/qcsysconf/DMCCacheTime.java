/*
 * Holds one DMC cache-time row for a codebase and a dep/arr pair, with limits, a weight, a dmc
 * value, timestamps and a status. equals and hashCode define identity by the configurable values
 * only, and genDMCCacheTime flattens those values into a dash-joined string. With no explicit
 * constructor, instances are filled through the setters.
 */
package com.vallalia.qfwrapper.bean.qcsysconf;

import java.sql.Timestamp;

public class DMCCacheTime{

    private Long id;
    private String codebase;
    private String dep;
    private String arr;
    private int upperLimit;
    private int lowLimit;
    /**
     * weight and dmc are nullable Longs. equals treats two nulls as equal, hashCode counts null as
     * 0, and the generated string shows it as null.
     */
    private Long weight;
    private Long dmc;
    private Timestamp createTime;
    private Timestamp updateTime;
    private int status;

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

    public Long getWeight() {
        return weight;
    }

    public void setWeight(Long weight) {
        this.weight = weight;
    }

    public Long getDmc() {
        return dmc;
    }

    public void setDmc(Long dmc) {
        this.dmc = dmc;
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

    /**
     * Compares lowLimit, upperLimit, arr, codebase, dep, dmc and weight, treating two nulls as
     * equal. id, createTime, updateTime and status are ignored, so rows that differ only in those
     * count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass test, rather than instanceof, means a subclass instance never equals a
        // plain DMCCacheTime.
        if (o == null || getClass() != o.getClass()) return false;

        DMCCacheTime that = (DMCCacheTime) o;

        if (lowLimit != that.lowLimit) return false;
        if (upperLimit != that.upperLimit) return false;
        if (arr != null ? !arr.equals(that.arr) : that.arr != null) return false;
        if (codebase != null ? !codebase.equals(that.codebase) : that.codebase != null) return false;
        if (dep != null ? !dep.equals(that.dep) : that.dep != null) return false;
        if (dmc != null ? !dmc.equals(that.dmc) : that.dmc != null) return false;
        if (weight != null ? !weight.equals(that.weight) : that.weight != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields as equals with the multiplier 31, a null adding 0, so
        // equal objects hash alike. For example, with all strings and Longs null, upperLimit 2 and
        // lowLimit 1, the running result goes 0, 2, 63, 1953, 60543.
        int result = codebase != null ? codebase.hashCode() : 0;
        result = 31 * result + (dep != null ? dep.hashCode() : 0);
        result = 31 * result + (arr != null ? arr.hashCode() : 0);
        result = 31 * result + upperLimit;
        result = 31 * result + lowLimit;
        result = 31 * result + (weight != null ? weight.hashCode() : 0);
        result = 31 * result + (dmc != null ? dmc.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DMCCacheTime{" +
                "id=" + id +
                ", codebase='" + codebase + '\'' +
                ", dep='" + dep + '\'' +
                ", arr='" + arr + '\'' +
                ", upperLimit=" + upperLimit +
                ", lowLimit=" + lowLimit +
                ", weight=" + weight +
                ", dmc=" + dmc +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", status=" + status +
                '}';
    }

    /**
     * Joins codebase, dep, arr, upperLimit, lowLimit, weight, dmc and status with dashes. Status
     * is part of this string but not of equals, so two equal instances with different status give
     * different strings. For example, abc, PEK, SHA, 30, 0, weight 5, dmc 100 and status 1 give
     * abc-PEK-SHA-30-0-5-100-1.
     */
    public String genDMCCacheTime() {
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
                .append(weight)
                .append("-")
                .append(dmc)
                .append("-")
                .append(status);
        return builder.toString();
    }
}
