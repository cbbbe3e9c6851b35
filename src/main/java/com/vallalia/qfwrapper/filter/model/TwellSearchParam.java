/*
 * Carries one search request's fields for the filters. All fields are plain strings except the
 * boxed forceRefresh flag. AirLineWhiteListFilter.isPass reads only codebase, dep, arr, depDate
 * and reDate; it does not read queryId, topicName, forceRefresh or sendTime. The filter does not
 * validate the values, so a caller must fill in the expected formats.
 */
package com.vallalia.qfwrapper.filter.model;

public class TwellSearchParam {
    private String queryId;
    private String topicName;
    private String codebase;
    private String dep;
    private String arr;
    /**
     * Must be yyyy-MM-dd. The filter parses it to a weekday digit and compares it as text against
     * route begin and end dates. A parse failure yields the text NULL in place of the digit.
     */
    private String depDate;
    /**
     * Return date, in the same format as depDate. When it is blank or null the search is one-way;
     * otherwise the filter also checks the reversed route, arr to dep, on this date.
     */
    private String reDate;
    /**
     * Boxed, so it stays null until it is set.
     */
    private Boolean forceRefresh;
    private String sendTime;

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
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

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getReDate() {
        return reDate;
    }

    public void setReDate(String reDate) {
        this.reDate = reDate;
    }

    public Boolean getForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(Boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public String toString() {
        return "TwellSearchParam{" +
            "queryId='" + queryId + '\'' +
            ", topicName='" + topicName + '\'' +
            ", codebase='" + codebase + '\'' +
            ", dep='" + dep + '\'' +
            ", arr='" + arr + '\'' +
            ", depDate='" + depDate + '\'' +
            ", reDate='" + reDate + '\'' +
            ", forceRefresh=" + forceRefresh +
            ", sendTime='" + sendTime + '\'' +
            '}';
    }
}
