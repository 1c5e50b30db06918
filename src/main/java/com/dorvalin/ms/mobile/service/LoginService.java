package com.dorvalin.ms.mobile.service;

import com.dorvalin.ms.mobile.model.UserLoginInfo;
import com.dorvalin.ms.mobile.util.Yun9Callback;

public interface LoginService {

    /**
     * Asks the server to send an SMS code to the phone; the reply text contains "发送成功" when sent.
     */
    void sendCode(String phone, Yun9Callback<String> callback);

    /**
     * Logs in with the phone and the SMS code it received.
     */
    void login(String phone, String code, Yun9Callback<UserLoginInfo> callback);
}
