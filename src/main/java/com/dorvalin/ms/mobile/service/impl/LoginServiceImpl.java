/*
 * Sends the two login requests through HttpService.post: login/sendCode with the phone, and
 * login/login with the phone and the code.
 */
package com.dorvalin.ms.mobile.service.impl;

import com.dorvalin.ms.mobile.model.UserLoginInfo;
import com.dorvalin.ms.mobile.service.LoginService;
import com.dorvalin.ms.mobile.util.Yun9Callback;

public class LoginServiceImpl extends HttpService implements LoginService {

    @Override
    public void sendCode(String phone, Yun9Callback<String> callback) {
        post("login/sendCode", callback, "phone", phone);
    }

    @Override
    public void login(String phone, String code, Yun9Callback<UserLoginInfo> callback) {
        post("login/login", callback, "phone", phone, "code", code);
    }
}
