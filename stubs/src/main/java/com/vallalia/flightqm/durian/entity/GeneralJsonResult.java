package com.vallalia.flightqm.durian.entity;

/**
 * Stand-in for the durian JSON envelope {"ret": ..., "data": ...}; subclasses narrow data.
 */
public class GeneralJsonResult {
    private boolean ret;

    public boolean getRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public Object getData() {
        return null;
    }

    @Override
    public String toString() {
        return "GeneralJsonResult{ret=" + ret + "}";
    }
}
