package com.dorvalin.ms.mobile.model;

/**
 * A provider that serves a company.
 */
public class Inst {

    private String instName;

    public String getInstName() {
        return instName;
    }

    public void setInstName(String instName) {
        this.instName = instName;
    }
}
