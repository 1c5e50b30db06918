/*
 * One received authorisation SMS record as the server returns it, a page at a time, through
 * SmsMessageService.
 */
package com.dorvalin.ms.mobile.model;

/**
 * One authorisation SMS received by a phone; receiveAt is in seconds.
 */
public class SmsMessageLog {

    /**
     * Passing this id as lastId asks findMessageInstance for the records after this one.
     */
    private Long id;

    private Long receiveAt;

    private String receiveContent;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getReceiveAt() {
        return receiveAt;
    }

    public void setReceiveAt(Long receiveAt) {
        this.receiveAt = receiveAt;
    }

    public String getReceiveContent() {
        return receiveContent;
    }

    public void setReceiveContent(String receiveContent) {
        this.receiveContent = receiveContent;
    }
}
