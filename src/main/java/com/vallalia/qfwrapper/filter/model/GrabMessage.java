/*
 * Extends the base grab message with one free-form operation string. The route, dates, request id,
 * source and deduce flag all live in the base class. The full constructor passes its first nine
 * arguments to the base class and keeps only operation here.
 */
package com.vallalia.qfwrapper.filter.model;

import com.vallalia.qfwrapper.bean.message.BaseGrabMessage;

import java.util.Date;

public class GrabMessage extends BaseGrabMessage {
    private String operation;

    public GrabMessage(){
        super();
    }

    public GrabMessage(String operation) {
        this.operation = operation;
    }

    public GrabMessage(String codeBase, String codeName, String depAirport, String arrAirport, Date depDate, Date retDepDate, String requestId, String source, Boolean existInDeduce, String operation) {
        super(codeBase, codeName, depAirport, arrAirport, depDate, retDepDate, requestId, source, existInDeduce);
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        // Puts operation first, then appends the base class's own string form.
        return "GrabMessage{" +
                "operation='" + operation + '\'' +
                "} " + super.toString();
    }
}
