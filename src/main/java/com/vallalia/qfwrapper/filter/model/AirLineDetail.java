package com.vallalia.qfwrapper.filter.model;

/**
 * One route an airline flies: effectDayOfWeek lists the weekdays as digits, 0 for Sunday, and
 * beginDate/endDate ("yyyy-MM-dd") may bound it.
 */
public class AirLineDetail {
    private long id;
    private String airLineCode;
    private String dep;
    private String arr;
    private String effectDayOfWeek;
    private String beginDate;
    private String endDate;
    private int status;

    public long getId() {
        return id;
    }

    public String getAirLineCode() {
        return airLineCode;
    }

    public String getDep() {
        return dep;
    }

    public String getArr() {
        return arr;
    }

    public String getEffectDayOfWeek() {
        return effectDayOfWeek;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getStatus() {
        return status;
    }
}
