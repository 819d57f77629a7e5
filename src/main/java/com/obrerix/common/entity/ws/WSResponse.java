/*
 * Mutable result of one server call: a success flag, paging info, a message list, the parsed
 * payload and two client-side call details. success() reports the Result flag. objectResponse is
 * an untyped Object, so a reader must cast it to whatever type that call's deserializer produced.
 */
package com.obrerix.common.entity.ws;

import java.util.ArrayList;
import java.util.List;

/**
 * Envelope of every server reply: {Result, TotalPages, Messages, Data}. Data, already parsed by the
 * call's deserializer, is kept as objectResponse. methodName and methodInvokationDate are filled on
 * the client (the called path and the lastSyncDate sent with it).
 */
public class WSResponse {

    private boolean result;
    private boolean paginatedResponse;
    /**
     * Defaults to 0, and paginatedResponse to false, until set, so a response without paging reads
     * as a single unpaged result.
     */
    private int totalPages;
    private List<String> messages;
    private Object objectResponse;
    private String methodName;
    /**
     * Kept as the same text that was sent as lastSyncDate, not parsed into a Date.
     */
    private String methodInvokationDate;

    public boolean success() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isPaginatedResponse() {
        return paginatedResponse;
    }

    public void setPaginatedResponse(boolean paginatedResponse) {
        this.paginatedResponse = paginatedResponse;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    /**
     * Creates the list on first use, so messages can be added even when Messages was never set. A
     * list passed to setMessages must accept add, or this throws (for example an unmodifiable list
     * gives UnsupportedOperationException).
     */
    public void addMessage(String message) {
        if (messages == null) {
            messages = new ArrayList<String>();
        }
        messages.add(message);
    }

    public Object getObjectResponse() {
        return objectResponse;
    }

    public void setObjectResponse(Object objectResponse) {
        this.objectResponse = objectResponse;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodInvokationDate() {
        return methodInvokationDate;
    }

    public void setMethodInvokationDate(String methodInvokationDate) {
        this.methodInvokationDate = methodInvokationDate;
    }
}
