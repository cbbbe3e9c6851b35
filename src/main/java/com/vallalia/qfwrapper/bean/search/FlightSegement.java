/*
 * Describes one flown segment: its flight number, its departure and arrival airports, and its
 * departure and arrival dates and times, each kept as a separate string.
 */
package com.vallalia.qfwrapper.bean.search;

/**
 * One flown segment. Dates are "yyyy-MM-dd" and times "HH:mm" strings.
 */
public class FlightSegement {

    /**
     * One flight number per segment; a connecting trip is a list of these segments.
     */
    private String flightno;
    private String depairport;
    private String arrairport;
    private String depDate;
    /**
     * Arrival date is kept apart from departure date, so a segment leaving at 23:30 and landing at
     * 01:10 has an arrDate one day after its depDate.
     */
    private String arrDate;
    /**
     * Times carry no zone or offset, and nothing here converts or compares them.
     */
    private String deptime;
    private String arrtime;

    public String getFlightno() {
        return flightno;
    }

    public void setFlightno(String flightno) {
        this.flightno = flightno;
    }

    public String getDepairport() {
        return depairport;
    }

    public void setDepairport(String depairport) {
        this.depairport = depairport;
    }

    public String getArrairport() {
        return arrairport;
    }

    public void setArrairport(String arrairport) {
        this.arrairport = arrairport;
    }

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getArrDate() {
        return arrDate;
    }

    public void setArrDate(String arrDate) {
        this.arrDate = arrDate;
    }

    public String getDeptime() {
        return deptime;
    }

    public void setDeptime(String deptime) {
        this.deptime = deptime;
    }

    public String getArrtime() {
        return arrtime;
    }

    public void setArrtime(String arrtime) {
        this.arrtime = arrtime;
    }

    @Override
    public String toString() {
        // Prints every field, nulls as "null", in declaration order.
        return "FlightSegement [flightno=" + flightno + ", depairport=" + depairport + ", arrairport="
                + arrairport + ", depDate=" + depDate + ", arrDate=" + arrDate + ", deptime=" + deptime
                + ", arrtime=" + arrtime + "]";
    }
}
