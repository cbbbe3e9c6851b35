/*
 * A mutable, serializable route-configuration record: plain getters and setters over route
 * settings, plus value-style equals, hashCode and toString. Every setter stores its argument as
 * given, and every getter returns the stored field. equals and hashCode agree because every field
 * hashed is also compared, and the timestamp hashes come from milliseconds just as the comparison
 * does.
 */
package com.vallalia.qfwrapper.bean.schedule;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Route configuration bean. It is Serializable with a fixed serialVersionUID of 1, so changes to
 * its fields must stay serialization-compatible.
 */
public class GrabRoute implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Changing id while an instance sits in a hash-based collection is harmless because hashCode
     * ignores it, but changing any hashed field there strands the entry under its old bucket.
     */
    private int id;
    private int status;
    private String codebase;
    private String searchInterface;
    private String bookingInterface;
    //待查出的结果的航段数
    private int limitLength;

    //分钟
    private int expire;

    /**
     * Both timestamps are mutable and are handed in and out by reference, so changing a returned
     * Timestamp changes this bean and its hash.
     */
    private Timestamp createTime;
    private Timestamp lastUpdateTime;
    /**
     * useQProxy and trackType are Integer, so null means "not set" and is distinct from 0.
     */
    private Integer useQProxy;
    private Integer trackType;

    /**
     * domain takes part in equals but not in hashCode or toString.
     */
    private String domain;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCodebase() {
        return codebase;
    }

    public void setCodebase(String codebase) {
        this.codebase = codebase;
    }

    public int getLimitLength() {
        return limitLength;
    }

    public void setLimitLength(int limitLength) {
        this.limitLength = limitLength;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Timestamp lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getSearchInterface() {
        return searchInterface;
    }

    public void setSearchInterface(String searchInterface) {
        this.searchInterface = searchInterface;
    }

    public String getBookingInterface() {
        return bookingInterface;
    }

    public void setBookingInterface(String bookingInterface) {
        this.bookingInterface = bookingInterface;
    }

    /**
     * Unboxing the result straight to int throws NullPointerException when the flag is not set.
     */
    public Integer getUseQProxy() {
        return useQProxy;
    }

    public void setUseQProxy(Integer useQProxy) {
        this.useQProxy = useQProxy;
    }

    public Integer getTrackType() {
        return trackType;
    }

    public void setTrackType(Integer trackType) {
        this.trackType = trackType;
    }

    
    public String getDomain() {
        return domain;
    }

    
    public void setDomain(String domain) {
        this.domain = domain;
    }
    /**
     * id is not compared, so two instances that differ only in id are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check keeps equals symmetric: a subclass instance never equals a plain
        // GrabRoute, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        GrabRoute grabRoute = (GrabRoute) o;

        // The primitive fields are checked first, so a mismatch there returns false before any
        // object comparison runs.
        if (expire != grabRoute.expire) return false;
        if (limitLength != grabRoute.limitLength) return false;
        if (status != grabRoute.status) return false;
        // For each reference field, two nulls match and null against non-null does not; otherwise
        // the field's own equals decides.
        if (bookingInterface != null ? !bookingInterface.equals(grabRoute.bookingInterface) : grabRoute.bookingInterface != null)
            return false;
        if (codebase != null ? !codebase.equals(grabRoute.codebase) : grabRoute.codebase != null)
            return false;
        // Timestamps are compared by getTime() milliseconds, so values that differ only in
        // sub-millisecond nanos still count as equal, unlike Timestamp.equals.
        if (createTime != null ? grabRoute.createTime == null || createTime.getTime() != grabRoute.createTime.getTime() : grabRoute.createTime != null)
            return false;
        if (lastUpdateTime != null ? grabRoute.lastUpdateTime == null || lastUpdateTime.getTime() != grabRoute.lastUpdateTime.getTime() : grabRoute.lastUpdateTime != null)
            return false;
        if (searchInterface != null ? !searchInterface.equals(grabRoute.searchInterface) : grabRoute.searchInterface != null)
            return false;
        // Integer.equals compares values, so two separately boxed flags holding 1 are equal even
        // when they are distinct objects.
        if (useQProxy != null ? !useQProxy.equals(grabRoute.useQProxy) : grabRoute.useQProxy != null)
            return false;
        if (trackType != null ? !trackType.equals(grabRoute.trackType) : grabRoute.trackType != null)
            return false;
        if (domain != null ? !domain.equals(grabRoute.domain) : grabRoute.domain != null)
            return false;
        
        return true;
    }

    /**
     * Standard 31-multiplier hash; each null field adds 0. id and domain are left out, so records
     * that differ only in those land in the same bucket.
     */
    @Override
    public int hashCode() {
        // The hash is seeded with status and then folded through nine 31-multiplier steps. With
        // status 1 and every other field null or 0, the result is 31 to the ninth power, and int
        // overflow wraps silently, which is harmless for hashing.
        int result = status;
        result = 31 * result + (codebase != null ? codebase.hashCode() : 0);
        result = 31 * result + (searchInterface != null ? searchInterface.hashCode() : 0);
        result = 31 * result + (bookingInterface != null ? bookingInterface.hashCode() : 0);
        result = 31 * result + limitLength;
        result = 31 * result + expire;
        // Timestamp.hashCode comes from the millisecond time and leaves out nanos, so it agrees
        // with the getTime comparison in equals.
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        result = 31 * result + (lastUpdateTime != null ? lastUpdateTime.hashCode() : 0);
        result = 31 * result + (useQProxy != null ? useQProxy.hashCode() : 0);
        result = 31 * result + (trackType != null ? trackType.hashCode() : 0);
        return result;
    }

    /**
     * Null fields print as the text null, and the timestamps use Timestamp's own string form.
     */
    @Override
    public String toString() {
        // domain is not printed here.
        return "GrabRoute [id=" + id + ", status=" + status + ", codebase=" + codebase + ", searchInterface=" + searchInterface + ", bookingInterface="
                + bookingInterface + ", limitLength=" + limitLength + ", expire=" + expire + ", createTime=" + createTime + ", lastUpdateTime=" + lastUpdateTime + ", useQProxy=" + useQProxy + ", trackType="
                + trackType + "]";
    }
}
