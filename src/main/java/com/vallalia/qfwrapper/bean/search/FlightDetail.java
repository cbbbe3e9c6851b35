/*
 * Mutable holder for the price side of one itinerary, set field by field through accessors, with
 * no checks between fields.
 */
package com.vallalia.qfwrapper.bean.search;

import java.util.Date;
import java.util.List;

/**
 * Price side of an itinerary. depcity and arrcity hold the searched codes, depdate the departure
 * day at midnight, and flightno the flight numbers of the outbound leg.
 */
public class FlightDetail {

    private String depcity;
    private String arrcity;
    /**
     * Date is mutable and the setter stores the caller's object, so changing it later also changes
     * this detail.
     */
    private Date depdate;
    private List<String> flightno;
    /**
     * Currency of price and tax as given; nothing here checks the code.
     */
    private String monetaryunit;
    /**
     * price and tax are kept apart and default to 0.0, so an unset value cannot be told from a
     * real zero.
     */
    private double price;
    private double tax;

    public String getDepcity() {
        return depcity;
    }

    public void setDepcity(String depcity) {
        this.depcity = depcity;
    }

    public String getArrcity() {
        return arrcity;
    }

    public void setArrcity(String arrcity) {
        this.arrcity = arrcity;
    }

    public Date getDepdate() {
        return depdate;
    }

    public void setDepdate(Date depdate) {
        this.depdate = depdate;
    }

    public List<String> getFlightno() {
        return flightno;
    }

    public void setFlightno(List<String> flightno) {
        this.flightno = flightno;
    }

    public String getMonetaryunit() {
        return monetaryunit;
    }

    public void setMonetaryunit(String monetaryunit) {
        this.monetaryunit = monetaryunit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    @Override
    public String toString() {
        // depdate is printed with Date.toString in the JVM's default time zone, not in yyyy-MM-dd
        // form.
        return "FlightDetail [depcity=" + depcity + ", arrcity=" + arrcity + ", depdate=" + depdate
                + ", flightno=" + flightno + ", monetaryunit=" + monetaryunit + ", price=" + price
                + ", tax=" + tax + "]";
    }
}
