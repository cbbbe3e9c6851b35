package com.vallalia.qfwrapper.bean.qcsysconf;

/**
 * Per-codebase settings read by AdjustmentFactorCache. beginDate and endDate are days from today,
 * -1 when unset; the flag fields count as on when above 0.
 */
public class AdjustmentFactor {

    private String codebase;
    private Double adjustmentFactor;
    private long invalidDateCacheTime;
    private int beginDate;
    private int endDate;
    private int searchTtsTax;
    private int fillFlightDetail;
    private int cacheFlightDetail;
    private int status;

    public String getCodebase() {
        return codebase;
    }

    public Double getAdjustmentFactor() {
        return adjustmentFactor;
    }

    public long getInvalidDateCacheTime() {
        return invalidDateCacheTime;
    }

    public int getBeginDate() {
        return beginDate;
    }

    public int getEndDate() {
        return endDate;
    }

    public int getSearchTtsTax() {
        return searchTtsTax;
    }

    public int getFillFlightDetail() {
        return fillFlightDetail;
    }

    public int getCacheFlightDetail() {
        return cacheFlightDetail;
    }

    public int getStatus() {
        return status;
    }
}
