package com.dorvalin.ms.mobile.model;

/**
 * The access token that the server gives at login.
 */
public class Token {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
