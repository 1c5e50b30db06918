package com.dorvalin.ms.mobile.model;

import java.util.Map;

/**
 * A company bound to a phone. othres holds extra data; its "insts" value is the text of a JSON
 * array of Inst, the providers that serve the company.
 */
public class BizMdCompany {

    private String fullName;

    private Map<String, String> othres;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Map<String, String> getOthres() {
        return othres;
    }

    public void setOthres(Map<String, String> othres) {
        this.othres = othres;
    }
}
