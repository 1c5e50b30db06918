package com.dorvalin.ms.mobile.model;

/**
 * The server's reply to a login: the token and the user.
 */
public class UserLoginInfo {

    private Token token;

    private User user;

    public Token getToken() {
        return token;
    }

    public void setToken(Token token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
