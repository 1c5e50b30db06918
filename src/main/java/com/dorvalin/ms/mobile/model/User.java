package com.dorvalin.ms.mobile.model;

/**
 * The logged-in user as the server sends it.
 */
public class User {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
