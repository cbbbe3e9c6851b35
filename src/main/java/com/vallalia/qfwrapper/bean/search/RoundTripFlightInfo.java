/*
 * Round-trip itinerary: the inherited info and detail describe the outbound leg, and the fields
 * added here describe the return.
 */
package com.vallalia.qfwrapper.bean.search;

import java.util.Date;
import java.util.List;

/**
 * Adds the return leg: its segments, departure date and flight numbers.
 */
public class RoundTripFlightInfo extends BaseFlightInfo {

    private List<FlightSegement> retinfo;
    /**
     * The setter stores the caller's Date object, so later changes to that object show here.
     */
    private Date retdepdate;
    /**
     * Kept apart from detail's flightno, which holds only the outbound numbers.
     */
    private List<String> retflightno;

    public List<FlightSegement> getRetinfo() {
        return retinfo;
    }

    public void setRetinfo(List<FlightSegement> retinfo) {
        this.retinfo = retinfo;
    }

    public Date getRetdepdate() {
        return retdepdate;
    }

    public void setRetdepdate(Date retdepdate) {
        this.retdepdate = retdepdate;
    }

    public List<String> getRetflightno() {
        return retflightno;
    }

    public void setRetflightno(List<String> retflightno) {
        this.retflightno = retflightno;
    }

    @Override
    public String toString() {
        // Also prints the inherited info and detail, so one line shows both legs.
        return "RoundTripFlightInfo [info=" + info + ", detail=" + detail + ", retinfo=" + retinfo
                + ", retdepdate=" + retdepdate + ", retflightno=" + retflightno + "]";
    }
}
