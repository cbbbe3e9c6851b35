/*
 * Holds one parsed response from the codebase-to-airline mapping endpoint: a success flag and a
 * page of mapping rows. The filter's mapper reads fields directly, so the JSON key "data" fills
 * the data field.
 */
package com.vallalia.qfwrapper.filter.model;

public class CodebaseAirlineJsonResult {
    private boolean ret;
    private CodebaseAirlineList data;

    public CodebaseAirlineJsonResult() {
    }

    public CodebaseAirlineJsonResult(boolean ret, CodebaseAirlineList codebaseAirlineList) {
        this.ret = ret;
        this.data = codebaseAirlineList;
    }

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public CodebaseAirlineList getCodebaseAirlineList() {
        return data;
    }

    public void setCodebaseAirlineList(CodebaseAirlineList codebaseAirlineList) {
        this.data = codebaseAirlineList;
    }

    @Override
    public String toString() {
        // Prints the data field under the label codebaseAirlineList, after the accessors and not
        // the JSON key.
        return "CodebaseAirlineJsonResult{" +
            "ret=" + ret +
            ", codebaseAirlineList=" + data +
            '}';
    }
}
