package com.vallalia.qfwrapper.bean.qcsysconf;

/**
 * One airline blacklist entry. A blank codebase applies to all codebases, a blank dep or arr to any
 * airport, and beginTime/endTime ("yyyy-MM-dd") bound the blocked dates.
 */
public class BlackAirline {

    private int id;
    private String codebase;
    private String dep;
    private String arr;
    private String beginTime;
    private String endTime;
    private int status;

    public int getId() {
        return id;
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

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }
}
