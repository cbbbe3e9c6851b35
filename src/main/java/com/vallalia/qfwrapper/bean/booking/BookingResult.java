package com.vallalia.qfwrapper.bean.booking;

/**
 * Result of a price check (getBookingInfo), written out by JSONTools.
 */
public class BookingResult {
}
