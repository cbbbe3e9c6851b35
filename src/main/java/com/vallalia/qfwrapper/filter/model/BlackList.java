package com.vallalia.qfwrapper.filter.model;

/**
 * One airport blacklist entry of a codebase: a route dep/arr, or with a blank arr an airport
 * ("AAA") or a departure airport ("AAA~").
 */
public class BlackList {
    private int id;
    private String codebase;
    private String dep;
    private String arr;
    private int status;

    public int getId() {
        return id;
    }

    public String getCodebase() {
        return codebase;
    }

    public String getDep() {
        return dep;
    }

    public String getArr() {
        return arr;
    }

    public int getStatus() {
        return status;
    }
}
