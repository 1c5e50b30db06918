package com.dorvalin.ms.mobile.service;

import com.dorvalin.ms.mobile.util.Yun9Callback;

public interface SysUserAccountService {

    /**
     * Unbinds the phone from its companies, given the SMS code sent to it.
     */
    void unBinding(String phone, String code, Yun9Callback<String> callback);
}
