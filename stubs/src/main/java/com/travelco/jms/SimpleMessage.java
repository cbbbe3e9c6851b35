package com.travelco.jms;

/**
 * Stand-in for the message queue client's SimpleMessage, holding only what this library reads:
 * msgContent (the search URL), queryID and forceRefresh. Other JSON properties of a message are
 * ignored when it is read.
 */
public class SimpleMessage {
    private String msgContent;
    private String queryID;
    private boolean forceRefresh;

    public String getMsgContent() {
        return msgContent;
    }

    public String getQueryID() {
        return queryID;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    @Override
    public String toString() {
        return "SimpleMessage{msgContent='" + msgContent + "', queryID='" + queryID + "', forceRefresh=" + forceRefresh + "}";
    }
}
