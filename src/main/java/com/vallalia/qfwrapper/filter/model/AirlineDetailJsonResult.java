/*
 * Holds one parsed response from the airline detail paging endpoint: a success flag and a page of
 * route rows. The filter's mapper reads fields directly, so the JSON key "data" fills the data
 * field.
 */
package com.vallalia.qfwrapper.filter.model;

public class AirlineDetailJsonResult {
    private boolean ret;
    private AirlineDetailList data;

    public AirlineDetailJsonResult() {
    }

    public AirlineDetailJsonResult(boolean ret, AirlineDetailList airlineDetailList) {
        this.ret = ret;
        this.data = airlineDetailList;
    }

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public AirlineDetailList getAirlineDetailList() {
        return data;
    }

    public void setAirlineDetailList(AirlineDetailList airlineDetailList) {
        this.data = airlineDetailList;
    }

    @Override
    public String toString() {
        // Prints the data field under the label airlineDetailList, which follows the accessor
        // names rather than the JSON key.
        return "AirlineDetailJsonResult{" +
            "ret=" + ret +
            ", airlineDetailList=" + data +
            '}';
    }
}
