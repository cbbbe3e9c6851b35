/*
 * Holds one row of an airport whitelist, an id, a codebase and an airport code, which are read
 * only through getters.
 */
package com.vallalia.qfwrapper.filter.model;

/**
 * One airport on a codebase's airport whitelist.
 */
public class WhiteAirportInfo {
    private int id;
    private String codebase;
    private String airport;

    public int getId() {
        return id;
    }

    public String getCodebase() {
        return codebase;
    }

    public String getAirport() {
        return airport;
    }
}
