/*
 * Carries the common fields of a grab request message: code base and code name, route airports,
 * outbound and return dates, request id, source and the existInDeduce flag. Fields are protected,
 * so subclasses read and write them directly as well as through the accessors. Every field is a
 * reference type, so an unset one is null.
 */
package com.vallalia.qfwrapper.bean.message;

import java.util.Date;

public class BaseGrabMessage {
    protected String codeBase;
    protected String codeName;
    protected String depAirport;
    protected String arrAirport;
    protected Date depDate;
    protected Date retDepDate;
    protected String requestId;
    protected String source;
    /**
     * This is a nullable Boolean, so a message can leave the flag unset. Its accessors are
     * getExistInDeduce and setExistInDeduce, so bean-based tools see the property as
     * existInDeduce.
     */
    protected Boolean isExistInDeduce;
    
    /**
     * Leaves every field null; values then come through the setters.
     */
    public BaseGrabMessage(){
        
    }
    
    /**
     * The last argument is stored in isExistInDeduce; the other arguments go to the fields of the
     * same name.
     */
    public BaseGrabMessage(String codeBase, String codeName, String depAirport, String arrAirport, Date depDate,
            Date retDepDate, String requestId, String source, Boolean existInDeduce) {
        super();
        this.codeBase = codeBase;
        this.codeName = codeName;
        this.depAirport = depAirport;
        this.arrAirport = arrAirport;
        this.depDate = depDate;
        this.retDepDate = retDepDate;
        this.requestId = requestId;
        this.source = source;
        this.isExistInDeduce = existInDeduce; 
    }

    public String getCodeBase() {
        return codeBase;
    }

    public void setCodeBase(String codeBase) {
        this.codeBase = codeBase;
    }

    public String getCodeName() {
        return codeName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getDepAirport() {
        return depAirport;
    }

    public void setDepAirport(String depAirport) {
        this.depAirport = depAirport;
    }

    public String getArrAirport() {
        return arrAirport;
    }

    public void setArrAirport(String arrAirport) {
        this.arrAirport = arrAirport;
    }

    public Date getDepDate() {
        return depDate;
    }

    public void setDepDate(Date depDate) {
        this.depDate = depDate;
    }

    public Date getRetDepDate() {
        return retDepDate;
    }

    public void setRetDepDate(Date retDepDate) {
        this.retDepDate = retDepDate;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Prints isExistInDeduce alongside the other fields and labels depDate as depdate.
     */
    @Override
    public String toString() {
        return "BaseGrabMessage{" +
                "codeBase='" + codeBase + '\'' +
                ", codeName='" + codeName + '\'' +
                ", depAirport='" + depAirport + '\'' +
                ", arrAirport='" + arrAirport + '\'' +
                ", depdate=" + depDate +
                ", retDepDate=" + retDepDate +
                ", requestId='" + requestId + '\'' +
                ", source='" + source + '\'' +
                ", isExistInDeduce=" + isExistInDeduce +
                '}';
    }

    public Boolean getExistInDeduce() {
        return isExistInDeduce;
    }

    public void setExistInDeduce(Boolean existInDeduce) {
        isExistInDeduce = existInDeduce;
    }
}
